/*
 * Exercises CommHandler's static request methods against the stub server that TestSupport.server()
 * starts, then feeds each answer through ParserHandler so results are checked as parsed values. A
 * missing page and a port with no listener must both come back as null rather than as an
 * exception.
 */
package tv.galneza.vplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.model.PublicTimeLineResult;

/** CommHandler against the in-process stub server, reached through the http proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class CommHandlerTest {

	@Test
	public void httpGetReadsAPageThroughTheProxy() {
		ApiServer server = TestSupport.server();
		// With count=2 and page=2 the stub answers two heads, the first with id 401 and type
		// article; the server log holds the full URL exactly as requested.
		String url = "http://www.galneza.tv/api/3/list_heads.php?count=2&page=2";
		ArrayList<HashMap<String, String>> heads = ParserHandler.parseHeadLineData(CommHandler.httpGet(url).getMessage());
		assertEquals(2, heads.size());
		assertEquals("401", heads.get(0).get("id"));
		assertEquals("article", heads.get(0).get("type"));
		assertTrue(server.requests().contains(url));
	}

	@Test
	public void httpGetGivesNullForA404AndForAnUnreachableServer() throws Exception {
		TestSupport.server();
		assertNull(CommHandler.httpGet("http://www.galneza.tv/api/3/detail_article.php?id=999"));
		int port;
		// Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
		// there, so the request cannot connect.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertNull(CommHandler.httpGet("http://127.0.0.1:" + port + "/api/3/list_head.php"));
	}

	@Test
	public void tokenIsGivenForAKnownUserOnly() {
		TestSupport.server();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", "golfer@example.com");
		params.put("passwd", "secret123");
		// A known email and password give a token entry with uid "1"; after the password is
		// changed the parsed answer is an empty list, not null.
		assertEquals("1", ParserHandler.parseTokenInfo(CommHandler.getNewToken(params)).get(0).get("uid"));
		params.put("passwd", "wrong");
		assertTrue(ParserHandler.parseTokenInfo(CommHandler.getNewToken(params)).isEmpty());
	}

	@Test
	public void publicTimelineIsReadByItsParser() {
		TestSupport.server();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("count", "2");
		params.put("page", "2");
		// Two posts per page, second page: the stub holds just one post there, with weibo_id "3".
		ArrayList<PublicTimeLineResult> posts = ParserHandler.parsePublic_TimeLine(CommHandler.getPublicInfo(params));
		assertEquals(1, posts.size());
		assertEquals("3", posts.get(0).getWeibo_id());
	}
}

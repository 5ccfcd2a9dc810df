/*
 * Feeds ParserHandler hand-built JSON to pin down its rules: null, empty or malformed text gives
 * null lists or entities with unset fields, a missing or empty array gives an empty list, a bad
 * entry ends a list early, and detail parsers read only the first entry. Test data is written with
 * single quotes and converted by json() before parsing. tv() and POST give complete valid entries
 * that single tests break by removing or retyping one field.
 */
package tv.galneza.vplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.galneza.vplayer.model.BackgroundInfo;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.model.PublicTimeLineResult;
import tv.galneza.vplayer.model.VideoEntity;

/** ParserHandler's rules; Robolectric because its error path logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class ParserHandlerTest {

	/**
	 * A complete list_tv entry with every field; removing litpicinfo turns it into the bad entry.
	 * Its quotes are single, so it must pass through json().
	 */
	private static String tv(String id) {
		return "{'id':'" + id + "','typeid':'player','click':'1','title':'T" + id + "','shorttitle':'s',"
				+ "'litpic':'p','senddate':'2015-06-01 08:00:00','description':'d','litpicinfo':''}";
	}

	/**
	 * Every single quote becomes a double quote, so test values cannot contain an apostrophe.
	 */
	private static String json(String s) {
		return s.replace('\'', '"');
	}

	/**
	 * A complete timeline post; from_data must stay a boolean and favorited an int for the post to
	 * parse.
	 */
	private static final String POST = "{'weibo_id':'1','uid':'2','content':'hi','ctime':'0','from':'0','comment':'0',"
			+ "'transpond_id':'0','transpond':'0','type':'0','from_data':false,'isdel':'0','uname':'golfer','face':'f',"
			+ "'transpond_data':'','timestamp':'t','favorited':3,'type_data':{'picurl':''}}";

	@Test
	public void nullEmptyOrMalformedTextGivesNullListsAndUnsetEntities() {
		// List parsers give null for null, empty, truncated or non-JSON text, while the detail and
		// version parsers still return an object whose id is null.
		assertNull(ParserHandler.parseHeadLineData(null));
		assertNull(ParserHandler.parseNewsData(""));
		assertNull(ParserHandler.parseGbsListHoleData("{\"result\":"));
		assertNull(ParserHandler.parseTokenInfo(null));
		assertNull(ParserHandler.parseLoginUserInfo("not json"));
		assertNull(ParserHandler.parseTvDetailData("{oops").getId());
		assertNull(ParserHandler.parseClientVersionData(null).getId());
	}

	@Test
	public void missingArrayKeyGivesEmptyList() {
		// A missing list_tv key gives an empty list, not null, just as an empty array does.
		assertEquals(0, ParserHandler.parseTvStationData("{}").size());
		assertEquals(0, ParserHandler.parseGbsListGameData(json("{'list_tv':[]}")).size());
		assertEquals(0, ParserHandler.parseHeadLineViewPagerData(json("{'heads':[]}")).size());
	}

	@Test
	public void badEntryStopsTheLoopAndKeepsTheEntriesBeforeIt() {
		// Entries 1, 2, bad 3 and 4: parsing stops at 3, so the list holds 2 entries ending with
		// id "2", and the valid entry 4 is lost.
		String bad = tv("3").replace(",'litpicinfo':''", "");
		ArrayList<VideoEntity> list = ParserHandler
				.parseTvStationData(json("{'list_tv':[" + tv("1") + "," + tv("2") + "," + bad + "," + tv("4") + "]}"));
		assertEquals(2, list.size());
		assertEquals("2", list.get(1).getId());
		// from_data must be a boolean and favorited an int.
		String badPost = POST.replace("'from_data':false", "'from_data':'maybe'");
		// POST followed by the retyped post gives one result.
		assertEquals(1, ParserHandler.parsePublic_TimeLine(json("[" + POST + "," + badPost + "]")).size());
	}

	@Test
	public void detailParsersReadOnlyTheFirstEntryAndAllOrNothing() {
		String a = "{'id':'1','typeid':'63487','title':'A','writer':'w','source':'s','senddate':'d','body':'b'}";
		// Of two entries with ids 1 and 2 only the first is read; with writer missing, even the
		// title stays null.
		NewsEntity first = ParserHandler.parseNewsDetailData(json("{'detail_article':[" + a + "," + a.replace("'1'", "'2'") + "]}"));
		assertEquals("1", first.getId());
		assertEquals("w", first.getWriter());
		assertNull(ParserHandler.parseNewsDetailData(json("{'detail_article':[" + a.replace("'writer':'w',", "") + "]}"))
				.getTitle());
		assertNull(ParserHandler.parseVideoDetailData(json("{'detail_video':[]}")).getId());
		// The start view parser sets fields as it reads, so those before a missing one stay set.
		BackgroundInfo bg = ParserHandler.parseStartviewInfo(json("{'startview-list':[{'name':'n','resolution':'r'}]}"));
		assertEquals("r", bg.getResolution());
		assertNull(bg.getSize());
	}

	@Test
	public void timelineReadsThePlainArrayTheServerSends() {
		// The timeline is a top-level array; favorited comes back as Integer 3 and type_data as a
		// JSONObject, "" gives null and "[]" an empty list.
		ArrayList<PublicTimeLineResult> posts = ParserHandler.parsePublic_TimeLine(json("[" + POST + "]"));
		assertEquals("golfer", posts.get(0).getUname());
		assertEquals(Integer.valueOf(3), posts.get(0).getFavorited());
		assertTrue(posts.get(0).getType_data() instanceof org.json.JSONObject);
		assertNull(ParserHandler.parsePublic_TimeLine(""));
		assertTrue(ParserHandler.parsePublic_TimeLine("[]").isEmpty());
	}

	@Test
	public void tokenAndLoginAnswersAreReadOrRejected() {
		// A token array yields its uid and an error object an empty list; a login entry without
		// email gives null.
		assertEquals("7", ParserHandler.parseTokenInfo(json("[{'oauth_token':'a','oauth_token_secret':'b','uid':'7'}]"))
				.get(0).get("uid"));
		assertTrue(ParserHandler.parseTokenInfo(json("{'error':'no'}")).isEmpty());
		assertEquals("golfer", ParserHandler.parseLoginUserInfo(json("{'an_login':[{'uname':'golfer','email':'e'}]}"))
				.get("uname"));
		assertNull(ParserHandler.parseLoginUserInfo(json("{'an_login':[{'uname':'golfer'}]}")));
	}

	@Test
	public void jsonTokenerRemovesOneLeadingBom() {
		// Only one leading U+FEFF is removed: with two, one stays, and null gives null.
		assertEquals("{}", ParserHandler.JSONTokener("\ufeff{}"));
		assertEquals("\ufeff{}", ParserHandler.JSONTokener("\ufeff\ufeff{}"));
		assertNull(ParserHandler.JSONTokener(null));
	}
}

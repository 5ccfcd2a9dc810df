package tv.galneza.vplayer.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.utils.MyLog;

/**
 * HTTP requests to the content and SNS servers. Every request is a GET through
 * HttpURLConnection, so the JVM's http.proxyHost and http.proxyPort settings apply.
 */
public class CommHandler {
	private static final String TAG = "CommHandler";
	private static final int TIMEOUT = 15000;

	/** Login with email and passwd as query parameters; the answer is read by parseLoginUserInfo. */
	public static final String LOGIN_URL = "http://www.galneza.tv/api/3/login.php";
	/** SNS access token for email and passwd; the answer is read by parseTokenInfo. */
	public static final String TOKEN_URL = "http://www.galneza.tv/api/3/sns_token.php";
	/** SNS public timeline; the answer is read by parsePublic_TimeLine. */
	public static final String PUBLIC_TIMELINE_URL = "http://www.galneza.tv/api/3/sns_public_timeline.php";

	/**
	 * Returns the body of a 200 answer read as UTF-8, without a leading BOM, or null when the
	 * request fails or the answer has another status.
	 */
	public static CommResult httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				MyLog.e(TAG, "HTTP " + code + " for " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			CommResult result = new CommResult();
			result.setMessage(ParserHandler.JSONTokener(out.toString("UTF-8")));
			return result;
		} catch (IOException e) {
			MyLog.e(TAG, e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Asks for an access token with email and passwd; the answer text, or "" on failure. */
	public static String getNewToken(HashMap<String, String> params) {
		return text(httpGet(TOKEN_URL + query(params)));
	}

	/** Asks for the public timeline with params; the answer text, or "" on failure. */
	public static String getPublicInfo(HashMap<String, String> params) {
		return text(httpGet(PUBLIC_TIMELINE_URL + query(params)));
	}

	private static String text(CommResult result) {
		return result == null ? "" : result.getMessage();
	}

	private static String query(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> p : params.entrySet()) {
					sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				MyLog.e(TAG, e.toString());
			}
		}
		return sb.toString();
	}
}

package tv.galneza.vplayer.utils;

import android.util.Log;
import tv.galneza.vplayer.index.phone.BuildConfig;

/**
 * Logs through android.util.Log while BuildConfig.DEBUG is true, and not at all otherwise.
 */
public class MyLog {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}

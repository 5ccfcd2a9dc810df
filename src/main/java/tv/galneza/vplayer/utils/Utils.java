/*
 * Each method reads the context's DisplayMetrics afresh. Width and height are in pixels, and
 * density is the dp-to-pixel factor, 1 at 160 dpi.
 */
package tv.galneza.vplayer.utils;

import android.content.Context;

/**
 * Screen metrics of a context's display.
 */
public class Utils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}

/*
 * Holds one constant naming this app's custom message permission.
 */
package tv.galneza.vplayer.index.phone;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "tv.galneza.vplayer.index.phone.permission.JPUSH_MESSAGE";
	}
}

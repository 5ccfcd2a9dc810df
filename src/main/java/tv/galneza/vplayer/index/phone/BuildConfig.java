package tv.galneza.vplayer.index.phone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

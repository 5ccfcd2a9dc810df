package tv.galneza.vplayer.model;

/**
 * The adapter type that utils.ViewPager pages through. It is the support PagerAdapter, whose
 * View-based page methods (instantiateItem(View, int), destroyItem(View, int, Object), ...) the
 * app's adapters override.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}

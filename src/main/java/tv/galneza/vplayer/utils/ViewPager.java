package tv.galneza.vplayer.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager with its own page change listener, whose onPageSelected also gets the
 * page that was current before the change.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public interface OnPageChangeListener {
		/** position is the new page, prePosition the page that was current before it. */
		void onPageSelected(int position, int prePosition);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			private int current = getCurrentItem();

			@Override
			public void onPageSelected(int position) {
				int prePosition = current;
				current = position;
				listener.onPageSelected(position, prePosition);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}

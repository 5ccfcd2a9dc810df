/*
 * Supplies helpers that content screens extend: menu buttons wired to MainActivity, a pager
 * adapter over a fixed list of page views, a page listener that animates the tab cursor, and array
 * adapters for list rows and grid cells. The cursor animation reads the protected offset, bmpW,
 * currIndex and imageView fields. The tab click listener reads viewPager. A subclass therefore
 * sets these before the pager starts changing pages.
 */
package tv.galneza.vplayer.index.phone;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import tv.galneza.vplayer.activity.MainActivity;

/**
 * Shared parts of the content screens: the title bar's menu buttons, the tab pager with its
 * sliding cursor, and the list rows with a thumbnail.
 */
public class BaseFragment extends Fragment {

	/**
	 * Root view of the screen's inflated layout, assigned by the subclass in onCreateView.
	 */
	protected View main_content_layout;
	protected ViewPager viewPager;
	// 游标图片、宽度、偏移量和当前页卡编号
	protected ImageView imageView;
	/**
	 * Cursor image width and the gap on each side of it, in pixels; together they set the distance
	 * between tabs in onPageSelected.
	 */
	protected int bmpW;
	protected int offset = 0;
	/**
	 * Index of the page the cursor last moved to; onPageSelected animates from here and then
	 * updates it.
	 */
	protected int currIndex = 0;
	protected AdapterView.OnItemClickListener mListener;

	/**
	 * The title bar's left button opens the left menu and its right button the right menu, when
	 * the host is MainActivity.
	 */
	protected void setMenuOnClickListener(View layout) {
		layout.findViewById(R.id.main_titlebar_btnleft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The instanceof check leaves the button inert under any other host activity
				// instead of failing on the cast.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).showMenu();
				}
			}
		});
		layout.findViewById(R.id.main_titlebar_btnright).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).showSecondaryMenu();
				}
			}
		});
	}

	/**
	 * Makes the list as tall as all its rows and dividers, so that it shows whole inside a scrolling
	 * parent.
	 */
	protected void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row is built fresh from the adapter and measured with unspecified size (0, 0), so
		// it reports its natural height.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View item = listAdapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the gaps between them: three rows of 100 px with a 2 px divider give 300 + 2 ×
		// 2 = 304.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Pages of a tab pager, one view each.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private final List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the pager's key object and the view
			// are compared by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in the list and is added back when the page
			// returns.
			container.removeView((View) object);
		}
	}

	/**
	 * Slides the cursor image from the old tab to the selected one.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Example: offset 20 and bmpW 60 give one = 100, so moving from tab 0 to tab 2 slides
			// the cursor from x 0 to x 200. With both fields left at 0 the cursor does not move.
			int one = offset * 2 + bmpW;// 一个页卡的位移
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			// currIndex changes only after the animation is built, so the start point uses the
			// previous page.
			currIndex = arg0;
			// Fill-after keeps the cursor at its end position instead of snapping back when the
			// animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			if (imageView != null) {
				imageView.startAnimation(animation);
			}
		}
	}

	/**
	 * A tab header click selects its page.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private final int index;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Uses the outer fragment's viewPager, which must already be assigned when a tab
			// header is clicked.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * A list row's data. SampleAdapter shows thumbnail, title, summary, date and click, while text
	 * and id are only carried along.
	 */
	public static class SampleItem {
		public String thumbnail;
		public String title;
		public String summary;
		public String date;
		public String click;
		public String text;
		public String id;

		public SampleItem(String thumbnail, String title, String summary, String date, String click,
				String text, String id) {
			this.thumbnail = thumbnail;
			this.title = title;
			this.summary = summary;
			this.date = date;
			this.click = click;
			this.text = text;
			this.id = id;
		}
	}

	public static class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			// Resource id 0 is never inflated, because getView is overridden and inflates its own
			// row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only rebound, so every displayed field is set again for
			// the new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.main_listview_item_headline, null);
			}
			SampleItem item = getItem(position);
			((SmartImageView) convertView.findViewById(R.id.headline_listview_item_thumbnail))
					.setImageUrl(item.thumbnail);
			((TextView) convertView.findViewById(R.id.headline_listview_item_title)).setText(item.title);
			((TextView) convertView.findViewById(R.id.headline_listview_item_summary)).setText(item.summary);
			((TextView) convertView.findViewById(R.id.headline_listview_item_date)).setText(item.date);
			((TextView) convertView.findViewById(R.id.headline_listview_item_click)).setText(item.click);
			return convertView;
		}
	}

	/**
	 * type is carried with the cell, but ViewPagerSampleAdapter does not display it.
	 */
	public static class ViewPagerSampleItem {
		public String thumbnail;
		public String title;
		public String type;

		public ViewPagerSampleItem(String thumbnail, String title, String type) {
			this.thumbnail = thumbnail;
			this.title = title;
			this.type = type;
		}
	}

	/**
	 * Cells of the featured grid: picture and title.
	 */
	public static class ViewPagerSampleAdapter extends ArrayAdapter<ViewPagerSampleItem> {
		public ViewPagerSampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.main_content_viewpager_item, null);
			}
			((SmartImageView) convertView.findViewById(R.id.main_viewpager_item_img))
					.setImageUrl(getItem(position).thumbnail);
			((TextView) convertView.findViewById(R.id.main_viewpager_item_title))
					.setText(getItem(position).title);
			return convertView;
		}
	}
}

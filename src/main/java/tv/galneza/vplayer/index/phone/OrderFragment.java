/*
 * Lays out an ordering screen with two swipeable tabs, a sliding underline cursor and a list
 * filled with four fixed sample rows. InitImageView sizes the cursor before InitViewPager builds
 * MyOnPageChangeListener, which fixes its step width from offset and bmpW when it is created.
 * Tapping a tab label sets viewpager1's page, and onPageSelected then slides the cursor. The
 * pull-to-refresh handlers only close their indicator after a second and load no data.
 */
package tv.galneza.vplayer.index.phone;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

/**
 * 订购
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "OrderFragment";
	private Context mContext;
	private View main_content_layout;

	// 导航条切换ViewPager相关配置
	private View tab1, tab2;// 分类1、2视图，对应的ViewPager页卡（ListView）
	private View view1;// 子ViewPager的第一个页卡
	private View view2;// 子ViewPager的第二个页卡
	private List<View> viewList;// 分类的所有ViewPager页卡
	private List<View> viewList1;// 子ViewPager页卡
	private ImageView imageView;
	private int offset = 0;// 移动的偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 游标宽度

	// 子ViewPager
	private ViewPager viewpager1;
	private ViewPager viewpager2;

	private ImageView ivlittle;// 下划线
	private ListView listView;
	private TextView tvTitle, tvSay, tvArrive;
	private TextView tvPlay, tvTest, tvOrder;
	private PullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_order, null);
		setMenuOnClickListener(main_content_layout);

		tvTitle = (TextView) main_content_layout.findViewById(R.id.main_titlebar_title);
		tvTitle.setText(R.string.menu_title_order);// 设置抬头

		// mContext stays null when the fragment is not added, and initData then leaves the list
		// without an adapter.
		if (isAdded()) {
			this.mContext = this.getActivity();
		}

		InitImageView();
		InitTextView();
		InitViewPager(inflater);
		// Must run before initData, which sets the adapter on the list this call looks up.
		InitListViewData();

		initData();

		// tab1 comes from InitViewPager, so this lookup must follow it.
		mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		return main_content_layout;
	}

	/**
	 * 在这里处理填充listview中的数据
	 */
	private void initData() {
		try {
			if (mContext != null) {
				SampleAdapter adapter = new SampleAdapter(mContext);
				// The arguments are title, score and image URL; the null URL is handed to
				// SmartImageView.setImageUrl in getView.
				adapter.add(new SampleItem("大连长兴球场", "评分:######", null));
				adapter.add(new SampleItem("大连长兴球场", "评分:######", null));
				adapter.add(new SampleItem("大连长兴球场", "评分:######", null));
				adapter.add(new SampleItem("大连长兴球场", "评分:######", null));

				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	private void InitListViewData() {
		listView = (ListView) tab1.findViewById(R.id.main_content_listview);

		listView.setOnItemClickListener(mListener);
	}

	private void InitViewPager(LayoutInflater inflater) {
		// Both tabs inflate the same layout, but only tab1's list and pull view are wired up.
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		tab2 = inflater.inflate(R.layout.main_content_layout_tab, null);

		view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view2 = inflater.inflate(R.layout.main_content_viewpager_item, null);

		viewList = new ArrayList<View>();
		viewList.add(tab1);
		viewList.add(tab2);

		viewpager1 = (ViewPager) main_content_layout.findViewById(R.id.order_viewpager);
		viewpager1.setAdapter(new MyPagerAdapter(viewList));
		viewpager1.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		tvPlay = (TextView) main_content_layout.findViewById(R.id.tv_order1);
		tvTest = (TextView) main_content_layout.findViewById(R.id.tv_order2);

		tvPlay.setOnClickListener(new MyOnClickListener(0));
		tvTest.setOnClickListener(new MyOnClickListener(1));

		tvSay = (TextView) main_content_layout.findViewById(R.id.tv_order_say);
		tvArrive = (TextView) main_content_layout.findViewById(R.id.tv_order_arrive);
		tvOrder = (TextView) main_content_layout.findViewById(R.id.tv_order_order);

		tvSay.setOnClickListener(this);
		tvArrive.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
	}

	private void InitImageView() {
		ivlittle = (ImageView) main_content_layout.findViewById(R.id.order_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();

		int screenW = Utils.getScreenWidth(getActivity());
		// A 720 px screen and a 60 px cursor give (360 − 60) / 2 = 150 px, centering the cursor in
		// the first half.
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivlittle.setImageMatrix(matrix);
	}

	/**
	 * 当滑动左右下面的滑块切换到的相应位置，改变下面滑块的位置
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed when the listener is built, so offset and bmpW must already be set; with the
		 * numbers above it is 2 × 150 + 60 = 360, half the screen.
		 */
		int one = offset * 2 + bmpW;// 切换一个页面位移像素
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Starts from the old index before currIndex is updated, so moving from tab 0 to tab 1
			// slides from 0 to 360 px.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);

			currIndex = arg0;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			ivlittle.startAnimation(animation);
		}
	}

	/**
	 * 子页面viewpager监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {

		/**
		 * Page index given to viewpager1 on click: 0 for tvPlay and 1 for tvTest.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (viewpager1 != null) {
				// Selecting a page fires onPageSelected, so a label tap moves the cursor just as a
				// swipe does.
				viewpager1.setCurrentItem(index);
			}

		}

	}

	/**
	 * 填充listview的数据条目，SampleItem
	 */
	private class SampleItem {
		public String title;
		public String iconRes;
		public String score;

		/**
		 * The parameter order is title, score, icon URL, which differs from the field order;
		 * callers must follow the parameter order.
		 */
		public SampleItem(String title, String score, String iconRes) {
			super();

			this.title = title;
			this.iconRes = iconRes;
			this.score = score;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			// Resource id 0 is never inflated, because getView is overridden and inflates each row
			// itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; every field is set again below, so no value from
			// an earlier row remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_order_listview_item, null);
			}

			SmartImageView icon = (SmartImageView) convertView.findViewById(R.id.iv_order_item_pic);
			icon.setImageUrl(getItem(position).iconRes);

			TextView title = (TextView) convertView.findViewById(R.id.tv_order_title);
			title.setText(getItem(position).title);

			TextView score = (TextView) convertView.findViewById(R.id.tv_order_score);
			score.setText(getItem(position).score);

			return convertView;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Closes the footer indicator after one second without loading anything.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Closes the header indicator after one second, with no update label and no data
				// loaded.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
	}
}

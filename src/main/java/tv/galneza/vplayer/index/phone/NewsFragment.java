/*
 * Shows a paged news list inside a pull-to-refresh view, and opens an article's detail screen when
 * a row is tapped. Every request runs in an AsyncTask that parses its reply into a shared field
 * and then posts a code to the main-thread handler. Code 0 rebuilds the adapter from data, code 2
 * appends data to it, and code 1 opens InfoDetailsActivity with the shared newsEntity. The first
 * page loads from onActivityCreated, after onCreateView has found the list and pull view. The page
 * field follows the last page shown: footer pulls advance it, header pulls reset it to 1, and
 * either restores the old value when no rows arrive.
 */
package tv.galneza.vplayer.index.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.galneza.vplayer.activity.InfoDetailsActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

/**
 * 新闻
 */
public class NewsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "NewsFragment";
	private Context mContext;

	// 导航条切换ViewPager相关配置
	private View tab1;// 分类1视图，对应的ViewPager页卡（ListView）
	private View view1;// 子ViewPager的第一个页卡
	private View view2;
	private View view3;// 子ViewPager的第三个页卡
	private View view4;
	private List<View> viewList;// 分类的所有ViewPager页卡
	private List<View> viewList1;// 子ViewPager页卡

	private ListView listview;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Written by the background tasks and read on the main thread by handler codes 0 and 2, so
	 * each message must be posted after the list it announces has been assigned.
	 */
	private ArrayList<NewsEntity> data = null;
	private NewsEntity newsEntity = null;
	/**
	 * Scratch values, refilled for each row while a list is filled; they only matter inside those
	 * loops.
	 */
	private String thumbnail, title, summary, date, click, id;// 摘要图、标题、摘要、日期、点击数、id

	private SampleAdapter adapter;

	/**
	 * One-based page number sent with count=10; after two footer pulls from a fresh load it is 3.
	 */
	int page = 1;// 控制页数，每页10条数据

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initListViewData();
				break;
			case 1:
				// 已经获取了详细信息
				if (!isAdded()) break;
				// The attachment check above stops this when the fragment has no host activity to
				// start from.
				Intent i = new Intent(mContext, InfoDetailsActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("newsEntity", newsEntity);
				i.putExtras(b);
				NewsFragment.this.startActivity(i);
				break;
			case 2:
				initaddListViewData();
				break;
			}
		};
	};

	/**
	 * 创建新闻页面视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_news, null);
		setMenuOnClickListener(main_content_layout);
		((TextView) main_content_layout.findViewById(R.id.main_titlebar_title)).setText(R.string.menu_title_news);// 设置抬头

		// When the fragment is not added, mContext stays null, and the list-filling and click code
		// then does nothing.
		if (isAdded()) {
			mContext = this.getActivity();
		}

		// Order matters: initViewPager inflates tab1, and both initListView and the pull-view
		// lookup below search inside it.
		initImageView();
		initTextView();
		initViewPager(inflater);
		initListView();

		mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		return main_content_layout;
	}

	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		// 调用父类方法，否则将抛出异常
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreateView so that the list and mContext already exist when
		// the handler fills rows.
		getData();
	};

	/**
	 * 获取数据
	 */
	private void getData() {
		// Resets page before the URL below is built, so this load always asks for page 1.
		page = 1;
		new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

			@Override
			protected ArrayList<NewsEntity> doInBackground(String... params) {
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (null != result) {
						// 处理数据
						data = ParserHandler.parseNewsData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				// Posted whether or not the request succeeded; data is not cleared first, so a
				// failed request leaves the list it held before for the handler to show.
				handler.sendEmptyMessage(0);// 消息机制，提高响应速度，别让主线程阻塞。
				return data;
			}
		}.execute("http://www.video-portal.example/api/3/list_article.php?count=10&page=" + page);
	};

	/**
	 * Replaces the adapter, so earlier rows are dropped. On null or empty data it returns before
	 * that, and the list keeps its adapter and rows.
	 */
	private void initListViewData() {
		try {
			if (mContext != null) {
				if (data == null || data.isEmpty()) {
					return;
				}
				adapter = new SampleAdapter(mContext);
				listview.setAdapter(adapter);
				for (int i = 0; i < data.size(); i++) {
					newsEntity = data.get(i);
					thumbnail = newsEntity.getLitpic();
					title = newsEntity.getTitle();
					summary = newsEntity.getDescription();
					// Keeps the first ten characters. A shorter value throws, and the catch below
					// then skips the remaining rows.
					date = newsEntity.getSenddate().substring(0, 10);
					click = newsEntity.getClick() + "次";
					id = newsEntity.getId();
					adapter.add(new SampleItem(thumbnail, title, summary, date, click, "", id));
				}
				setListViewHeight(listview);

			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * Appends the rows of data after the current ones and keeps the adapter, which an earlier
	 * initListViewData must have created; footer pulls use it for each next page.
	 */
	private void initaddListViewData() {
		try {
			if (mContext != null) {
				if (data == null || data.isEmpty()) {
					return;
				}
				for (int i = 0; i < data.size(); i++) {
					newsEntity = data.get(i);
					thumbnail = newsEntity.getLitpic();
					title = newsEntity.getTitle();
					summary = newsEntity.getDescription();
					// Same ten-character cut as in initListViewData; a shorter value ends the loop
					// through the catch.
					date = newsEntity.getSenddate().substring(0, 10);
					click = newsEntity.getClick() + "次";
					id = newsEntity.getId();
					adapter.add(new SampleItem(thumbnail, title, summary, date, click, "", id));
				}
				setListViewHeight(listview);

			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	private void initListView() {
		listview = (ListView) tab1.findViewById(R.id.main_content_listview);

		listview.setOnItemClickListener(mListener);
	}

	/**
	 * Takes the tapped row's id, starts the detail request and counts an analytics event; the
	 * activity opens later, from handler code 1.
	 */
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				SampleItem item = adapter.getItem(position);
				if (mContext != null) {
					String mid = item.id;
					getDetailNews(mid);

					// ////////////事件开始统计//////////////
					MobclickAgent.onEvent(mContext, "NEWSOPENTIMES");
					// ////////////事件结束统计//////////////
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}
		};
	};

	/**
	 * 初始化ViewPager
	 * 
	 * @param inflater
	 */
	private void initViewPager(LayoutInflater inflater) {
		// Only tab1 becomes an outer page; its layout holds the list and the pull view that the
		// rest of the fragment uses.
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);

		viewList = new ArrayList<View>();
		viewList.add(tab1);

		viewList1 = new ArrayList<View>();
		viewList1.add(view1);
		viewList1.add(view2);
		viewList1.add(view3);
		viewList1.add(view4);

		viewPager = (ViewPager) main_content_layout.findViewById(R.id.main_content_news_tab);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化导航栏文字，并设置点击监听器
	 */
	private void initTextView() {
		TextView news_channel_1 = (TextView) main_content_layout.findViewById(R.id.news_channel_1);

		news_channel_1.setOnClickListener(new MyOnClickListener(0));
	}

	/**
	 * 初始化ImageView，并设置位置
	 */
	private void initImageView() {
		imageView = (ImageView) main_content_layout.findViewById(R.id.main_content_news_cursor);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		int screenW = Utils.getScreenWidth(getActivity());
		// Centers the cursor in the first quarter of the screen: a 720 px screen and a 60 px
		// cursor give (180 − 60) / 2 = 60 px.
		offset = (screenW / 4 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 新闻详情
	 * 
	 * @param id
	 */
	private void getDetailNews(String id) {
		// Used in the URL as screen px / density − h: 1080 px at density 3.0 gives 344.0, sent as
		// "344.0" because the result is a float.
		int h = 16;
		int width = Utils.getScreenWidth(getActivity());
		float density = Utils.getScreenDensity(getActivity());
		new AsyncTask<String, Void, NewsEntity>() {

			@Override
			protected NewsEntity doInBackground(String... params) {
				// Cleared first, so a failed request leaves it null and the check below posts no
				// message.
				newsEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (null != result) {
						// 处理数据
						newsEntity = ParserHandler.parseNewsDetailData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				if (newsEntity != null) handler.sendEmptyMessage(1);// 消息机制，提高响应速度，别让主线程阻塞。
				return newsEntity;
			}
			// 图片宽度：屏幕宽度（dp）减去边距
		}.execute("http://www.video-portal.example/api/3/detail_article.php?id=" + id + "&imgwidth="
				+ (width / density - h));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits one second before the next page is requested.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Increments before the request, so each footer pull asks for the next page; given
				// back when no rows arrive.
				page = page + 1;
				new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

					@Override
					protected void onPostExecute(ArrayList<NewsEntity> result) {
						// With page 3 shown, a pull asks for 4; an empty reply sets it back to 3,
						// so the next pull asks for 4 again.
						boolean rows = result != null && !result.isEmpty();
						if (!rows) page--;
						if (mContext != null) {
							if (rows) Toast.makeText(mContext, "刷新成功，下划继续浏览！", Toast.LENGTH_SHORT).show();
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}

					@Override
					protected ArrayList<NewsEntity> doInBackground(String... params) {
						// Cleared so that a failed request leaves data null and handler code 2
						// adds nothing.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (null != result) {
							// 处理数据
							data = ParserHandler.parseNewsData(result.getMessage());
						}
						handler.sendEmptyMessage(2);// 消息机制，提高响应速度，别让主线程阻塞。
						return data;
					}
				}.execute("http://www.video-portal.example/api/3/list_article.php?count=10&page=" + page);
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reset so that later footer pulls continue from page 2; a pull-down that brings no rows
				// gives the page back.
				final int shown = page;
				page = 1;
				new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

					@Override
					protected void onPostExecute(ArrayList<NewsEntity> result) {
						// Page 4 before the pull becomes 1 for the request, then 4 again if
						// nothing arrived.
						if (result == null || result.isEmpty()) page = shown;
						// The update label is set whether or not rows arrived; HH:mm gives hour
						// and minute in 24-hour form.
						SimpleDateFormat format = new SimpleDateFormat("HH:mm");
						Date date = Calendar.getInstance().getTime();
						String current_time = format.format(date);
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:" + current_time);
						if (mContext != null && result != null && !result.isEmpty()) {
							Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected ArrayList<NewsEntity> doInBackground(String... params) {
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (null != result) {
							// 处理数据
							data = ParserHandler.parseNewsData(result.getMessage());
						}
						// Code 0 rebuilds the adapter, so a successful pull-down replaces all
						// earlier pages with page 1.
						handler.sendEmptyMessage(0);// 消息机制，提高响应速度，别让主线程阻塞。
						return data;
					}
				}.execute("http://www.video-portal.example/api/3/list_article.php?count=10&page=" + page);
			}
		}, 0);
	}
}

/*
 * Shows a paged article list with pull-to-refresh inside a ViewPager that has a single page, and
 * opens an article's detail screen on click. Background AsyncTasks fetch and parse a page into the
 * shared data field, or one article into newsEntity, then post a code to handler, which runs on
 * the main thread: 0 rebuilds the list, 2 appends to it and 1 starts InfoDetailsActivity. The page
 * field tracks the last page requested across these tasks. onCreateView must find the list before
 * any message 0 arrives, which is why the first fetch starts in onActivityCreated.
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
import android.os.Message;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.galneza.vplayer.activity.InfoDetailsActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

public class InfoFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "infoFragment";

	// 上下文
	private Context mContext;
	// 获取内容
	private ArrayList<NewsEntity> data = null;
	// 详情信息
	private NewsEntity newsEntity = null;
	// 显示图片
	private String thumbnail;
	// 显示标题
	private String title;
	// 显示摘要
	private String summary;

	/**
	 * Like the fields just above, date, click and id are scratch values refilled for each row
	 * while list items are built.
	 */
	private String date;

	private String click;

	private String id;

	/**
	 * tab1 is the only page given to the ViewPager and holds both the list and the pull-to-refresh
	 * view.
	 */
	private View tab1, view1, view2, view3, view4;

	private ListView listview;// 定义ListView对象
	private BaseFragment.SampleAdapter adapter;// 定义ListView适配器对象

	// 存放View的List
	private List<View> viewList;

	private List<View> viewList1;

	private PullToRefreshView mPullToRefreshView;

	/**
	 * Last page requested; getData and header refresh set it to 1, footer refresh raises it, and
	 * both refreshes restore it when no rows come back.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field comes from BaseFragment and must be set before the init calls below, since
		// they look up their views in it.
		main_content_layout = inflater.inflate(
				R.layout.main_content_layout_news, null);

		setMenuOnClickListener(main_content_layout);

		TextView mTitleTextView = (TextView) main_content_layout
				.findViewById(R.id.main_titlebar_title);
		mTitleTextView.setText(R.string.menu_title_info);

		// If the fragment is not added, mContext stays null, and every list-filling and click path
		// then does nothing.
		if (isAdded()) {
			mContext = this.getActivity();
		}

		// initViewPager must run before initListView and the pull view lookup, because it inflates
		// tab1.
		initImageView();
		initTextView();
		initViewPager(inflater);
		initListView();

		mPullToRefreshView = (PullToRefreshView) tab1
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		return main_content_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts the first load only after onCreateView has found listview, which message 0 fills.
		getData();
	}

	private void getData() {
		page = 1;

		final String newsUrl = "http://api.videonews.example/api/3/list_article.php?count=10&typeid=63487&page=" + page;
		AsyncTask<String, Void, ArrayList<NewsEntity>> task = new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

			@Override
			protected ArrayList<NewsEntity> doInBackground(String... params) {
				try {
					CommResult mResult = CommHandler.httpGet(params[0]);
					if (mResult != null) {
						data = ParserHandler.parseNewsData(mResult
								.getMessage());
					}
				} catch (Exception e) {
					// If the request throws, data keeps whatever the previous fetch left in it,
					// and message 0 shows that.
					MyLog.e(TAG, e.toString());
				}

				// Sent even when the fetch failed; initListViewData then leaves the list unchanged
				// if data is null or empty.
				handler.sendEmptyMessage(0);
				return data;
			}
		};

		task.execute(newsUrl);
	}

	/**
	 * Handles message 0: when data has rows, builds a new adapter, so earlier rows are replaced,
	 * not kept; otherwise the list keeps its rows.
	 */
	private void initListViewData() {
		try {
			if (mContext != null) {
				if (data != null && !data.isEmpty()) {
					adapter = new BaseFragment.SampleAdapter(mContext);
					listview.setAdapter(adapter);
					for (int i = 0; i < data.size(); i++) {
						newsEntity = data.get(i);
						thumbnail = newsEntity.getLitpic();
						title = newsEntity.getTitle();
						summary = newsEntity.getDescription();
						// Keeps the first 10 characters of senddate. A shorter value throws, the
						// catch logs it and the remaining rows are not added.
						date = newsEntity.getSenddate().substring(0, 10);
						click = newsEntity.getClick() + "次";
						id = newsEntity.getId();
						adapter.add(new BaseFragment.SampleItem(thumbnail, title,
								summary, date, click, "", id));
					}

					setListViewHeight(listview);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * Handles message 2 by appending a page's rows to the adapter built by an earlier message 0,
	 * so earlier pages stay on screen.
	 */
	private void initaddListViewData() {
		try {
			if (mContext != null) {
				if (data != null && !data.isEmpty()) {
					for (int i = 0; i < data.size(); i++) {
						newsEntity = data.get(i);
						thumbnail = newsEntity.getLitpic();
						title = newsEntity.getTitle();
						summary = newsEntity.getDescription();
						// Uses the same ten-character rule as initListViewData; a shorter senddate
						// stops the loop through the catch.
						date = newsEntity.getSenddate().substring(0, 10);
						click = newsEntity.getClick() + "次";
						id = newsEntity.getId();
						adapter.add(new BaseFragment.SampleItem(thumbnail, title,
								summary, date, click, "", id));
					}

					setListViewHeight(listview);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	private void initListView() {
		listview = (ListView) tab1.findViewById(R.id.main_content_listview);// 获得ListView对象
		// Item clicks go to mListener, which fetches the article's detail before anything opens.
		listview.setOnItemClickListener(mListener);// 添加ListView监听器

	}

	private void initViewPager(LayoutInflater inflater) {
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);

		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(tab1);

		viewList1 = new ArrayList<View>();
		viewList1.add(view1);
		viewList1.add(view2);
		viewList1.add(view3);
		viewList1.add(view4);

		viewPager = (ViewPager) main_content_layout
				.findViewById(R.id.main_content_news_tab);// 获得ViewPager对象
		viewPager.setAdapter(new BaseFragment.MyPagerAdapter(viewList));// 设置ViewPager的适配器
		viewPager.setCurrentItem(0);// 设置ViewPager当前页
		viewPager.setOnPageChangeListener(new BaseFragment.MyOnPageChangeListener());// 设置ViewPager页面切换监听
	}

	private void initTextView() {
		TextView news_channel_1 = (TextView) main_content_layout
				.findViewById(R.id.news_channel_1);// 获取ViewPager首个Tab标签
		news_channel_1.setOnClickListener(new BaseFragment.MyOnClickListener(0));// 为首个Tab标签添加点击监听

	}

	private void initImageView() {
		imageView = (ImageView) main_content_layout
				.findViewById(R.id.main_content_news_cursor);// 获得分割线图片对象
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();// 获得分割线图片宽度

		int screenW = Utils.getScreenWidth(getActivity());// 获得手机屏幕宽度，即分辨率宽度

		// Centres the cursor in the first of four equal slots, with integer division: screen 720
		// and cursor 60 give (180 - 60) / 2 = 60.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置

	}

	// ListView 的点击监听器
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// 获得当前item中的内容
				SampleItem sample = adapter.getItem(position);
				if (mContext != null) {
					String mid = sample.id;
					// The detail is fetched asynchronously; the analytics event below counts the
					// click whether or not that fetch succeeds.
					getDetailNews(mid);
					MobclickAgent.onEvent(mContext, "NEWSOPENTIMES");
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 加载本地data内容
				initListViewData();
				break;
			case 1:
				// 跳转到详情页面
				if (!isAdded()) break;
				Intent intent = new Intent(mContext, InfoDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Carries the entity that the detail task stored in newsEntity.
				bundle.putSerializable("newsEntity", newsEntity);
				intent.putExtras(bundle);

				startActivity(intent);
				break;
			case 2:
				// 加载本地data内容
				initaddListViewData();
				break;

			default:
				break;
			}
		}
	};

	private void getDetailNews(String id) {
		int width = Utils.getScreenWidth(getActivity());
		int paddingsize = 16;
		float density = Utils.getScreenDensity(getActivity());
		// 图片宽度按 dp 计算，减去两侧留白
		float size = width / density - paddingsize;
		final String detailUrl = "http://api.videonews.example/api/3/detail_article.php?id=" + id
				+ "&imgwidth=" + size;
		AsyncTask<String, Void, NewsEntity> task = new AsyncTask<String, Void, NewsEntity>() {

			@Override
			protected NewsEntity doInBackground(String... params) {
				// Cleared first so the check below cannot see an entity left by an earlier click
				// or by the list loops.
				newsEntity = null;
				try {
					CommResult mResult = CommHandler.httpGet(params[0]);
					if (mResult != null) {
						newsEntity = ParserHandler.parseNewsDetailData(mResult
								.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}

				// Sent only when the detail arrived, so a failed request opens nothing.
				if (newsEntity != null) handler.sendEmptyMessage(1);
				return newsEntity;
			}
		};

		task.execute(detailUrl);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The delayed runnable runs on the view's thread, which is where the AsyncTask is started.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Raised before the request, so the first footer refresh after a reset asks for
				// page 2; given back when no rows arrive.
				page++;

				final String newsUrl = "http://api.videonews.example/api/3/list_article.php?count=10&typeid=63487&page=" + page;
				AsyncTask<String, Void, ArrayList<NewsEntity>> task = new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

					@Override
					protected ArrayList<NewsEntity> doInBackground(
							String... params) {
						// Cleared so that message 2 finds nothing to append when the request or
						// the parse gives no result.
						data = null;
						CommResult mResult = CommHandler.httpGet(params[0]);
						if (mResult != null) {
							data = ParserHandler.parseNewsData(mResult
									.getMessage());
						}

						// Message 2 appends to the current list instead of replacing it; a failed
						// page appends nothing.
						handler.sendEmptyMessage(2);

						return data;
					}

					@Override
					protected void onPostExecute(ArrayList<NewsEntity> result) {
						// Example: page 3 is raised to 4, and if page 4 comes back empty it drops
						// back to 3.
						boolean rows = result != null && !result.isEmpty();
						if (!rows) page--;
						if (mContext != null) {
							if (rows) Toast.makeText(mContext, "刷新成功，下划继续浏览！", Toast.LENGTH_SHORT)
									.show();
							// Called only when mContext is set; otherwise the footer is not marked
							// complete.
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}

				};

				task.execute(newsUrl);
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Pull-down goes back to the first page and replaces the list through message 0; one
				// that brings no rows keeps the list and gives the page back.
				final int shown = page;
				page = 1;

				final String newsUrl = "http://api.videonews.example/api/3/list_article.php?count=10&typeid=63487&page=" + page;
				AsyncTask<String, Void, ArrayList<NewsEntity>> task = new AsyncTask<String, Void, ArrayList<NewsEntity>>() {

					@Override
					protected ArrayList<NewsEntity> doInBackground(
							String... params) {
						data = null;
						CommResult mResult = CommHandler.httpGet(params[0]);
						if (mResult != null) {
							data = ParserHandler.parseNewsData(mResult
									.getMessage());
						}

						handler.sendEmptyMessage(0);

						return data;
					}

					@Override
					protected void onPostExecute(ArrayList<NewsEntity> result) {
						if (result == null || result.isEmpty()) page = shown;
						java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
								"HH:mm");
						String current_time = sdf.format(Calendar.getInstance()
								.getTime());
						// Always ends the header refresh with the current time formatted as HH:mm,
						// even after a failed fetch.
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"
								+ current_time);
						if (mContext != null && result != null && !result.isEmpty()) {
							Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT)
									.show();
						}
					}

				};

				task.execute(newsUrl);
			}
		}, 0);
	}

}

/*
 * Shows a paged list of games loaded over HTTP. A pull on the header reloads page 1, a pull on the
 * footer appends the next page, and a tap opens the round list for that game. Each load runs in an
 * AsyncTask that stores its parsed page in the shared field data and then posts a code to handler:
 * 0 rebuilds the list from data, 2 appends data to it, and 1 switches to the round screen.
 * onCreateView must build tab1 before the list and the pull view are looked up in it, and
 * onActivityCreated starts the first load.
 */
package tv.galneza.vplayer.index.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.GbsListGameEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;

public class GbsListGameFragment extends BaseFragment
		implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "GbsListGameFragment";
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Holds the latest parsed page. Background threads write it and the handler reads it; when it
	 * is null or empty, the handler leaves the list as it is.
	 */
	private ArrayList<GbsListGameEntity> data = null;
	private GbsListGameEntity gbslistgameEntity = null;

	/**
	 * Scratch values for the row being built. send_game_id and send_game_name are set by a tap and
	 * read when the handler opens the round screen.
	 */
	private String name, organizer, course, start_date, end_date, id, send_game_name;
	private int send_game_id;

	private ListView listview1;
	private View view1, view2, view3, view4, tab1;

	private SampleAdapter adapter;

	private List<View> viewList1, viewList;

	private Context mContext;

	/**
	 * The one-based page of the latest request. A footer load raises it first and lowers it again
	 * when that page comes back empty.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		main_content_layout = inflater.inflate(
				R.layout.main_content_layout_video, null);
		setMenuOnClickListener(main_content_layout);
		TextView title = (TextView) main_content_layout
				.findViewById(R.id.main_titlebar_title);
		title.setText(R.string.menu_title_gbslistgame);

		// mContext stays null if the fragment is not attached at this point. The list loaders and
		// the tap listener check it, so such a fragment never fills its list or opens a game.
		if (isAdded()) {
			mContext = getActivity();
		}

		// Order matters here: initViewPager inflates tab1, and both initListView and the pull view
		// lookup below read from it.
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
		getData();
	}

	/**
	 * Resets to page 1 and posts code 0 whether or not the fetch worked. On an exception the error
	 * is only logged, and data keeps its earlier value.
	 */
	private void getData() {
		page = 1;
		new AsyncTask<String, Void, ArrayList<GbsListGameEntity>>() {
			@Override
			protected ArrayList<GbsListGameEntity> doInBackground(String... params) {
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (result != null) {
						data = ParserHandler.parseGbsListGameData(result
								.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				handler.sendEmptyMessage(0);
				return data;
			}
		}.execute("http://203.0.113.10/api/game/list?auth_code=YOUR_AUTH_CODE&page=" + page);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. List changes happen here rather
	 * than in doInBackground.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initListViewData();
				break;
			case 1:
				// Hands the tapped game's id and name to the round screen under the keys
				// send_game_id and send_game_name.
				Fragment newContent = new GbsListRoundFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("send_game_id", send_game_id);
				bundle.putString("send_game_name", send_game_name);
				newContent.setArguments(bundle);
				switchFragment(newContent);
				break;
			case 2:
				initaddListViewData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Makes a new adapter on each call, so a header refresh replaces the rows instead of adding to
	 * them. With null or empty data, the old rows stay.
	 */
	private void initListViewData() {
		try {
			if (mContext != null) {
				if (data != null && !data.isEmpty()) {
					adapter = new SampleAdapter(mContext);
					listview1.setAdapter(adapter);
					for (int i = 0; i < data.size(); i++) {
						gbslistgameEntity = data.get(i);
						name = gbslistgameEntity.getName();
						organizer = gbslistgameEntity.getOrganizer();
						course = "举办球场：" + gbslistgameEntity.getCourse()
								+ "\n主办：" + organizer;
						// Keeps the first 10 characters, e.g. "2015-06-01 08:00:00" becomes
						// "2015-06-01". A shorter value throws, and the catch below stops the
						// loop. The entries already added stay on the list.
						start_date = "开始："
								+ gbslistgameEntity.getStart_date().substring(
										0, 10);
						end_date = "结束："
								+ gbslistgameEntity.getEnd_date()
										.substring(0, 10);
						id = gbslistgameEntity.getId();
						adapter.add(new SampleItem("", name, course,
								start_date, end_date, "", id));
					}
					setListViewHeight(listview1);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}

	}

	/**
	 * Adds rows to the adapter made by initListViewData. If no adapter exists yet, adapter.add
	 * throws, the catch logs it, and nothing is shown.
	 */
	private void initaddListViewData() {
		try {
			if (mContext != null) {
				if (data != null && !data.isEmpty()) {
					for (int i = 0; i < data.size(); i++) {
						gbslistgameEntity = data.get(i);
						name = gbslistgameEntity.getName();
						organizer = gbslistgameEntity.getOrganizer();
						course = "举办球场：" + gbslistgameEntity.getCourse()
								+ "\n主办：" + organizer;
						start_date = "开始："
								+ gbslistgameEntity.getStart_date().substring(
										0, 10);
						end_date = "结束："
								+ gbslistgameEntity.getEnd_date()
										.substring(0, 10);
						id = gbslistgameEntity.getId();
						adapter.add(new SampleItem("", name, course,
								start_date, end_date, "", id));
					}
					setListViewHeight(listview1);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}

	}

	private void initListView() {
		listview1 = (ListView) tab1.findViewById(R.id.main_content_listview);
		listview1.setOnItemClickListener(mListener);
	}

	/**
	 * Only tab1 is handed to the pager, so the pager has a single page at index 0.
	 */
	private void initViewPager(LayoutInflater inflater) {
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view2 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view3 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view4 = inflater.inflate(R.layout.main_content_viewpager_item, null);

		viewList = new ArrayList<View>();

		viewList.add(tab1);

		viewList1 = new ArrayList<View>();
		viewList1.add(view1);
		viewList1.add(view2);
		viewList1.add(view3);
		viewList1.add(view4);

		viewPager = (ViewPager) main_content_layout
				.findViewById(R.id.main_content_video_tab);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTextView() {
		TextView video_channel_1 = (TextView) main_content_layout
				.findViewById(R.id.video_channel_1);
		video_channel_1.setOnClickListener(new MyOnClickListener(0));
	}

	/**
	 * The stored id is parsed as an int. A non-numeric id throws, the catch logs it, and no screen
	 * opens. Otherwise the switch is posted as handler code 1, and the tap is counted as a Umeng
	 * event.
	 */
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				SampleItem sample = adapter.getItem(position);
				if (mContext != null) {
					send_game_id = Integer.valueOf(sample.id);
					send_game_name = sample.title;
					handler.sendEmptyMessage(1);
					MobclickAgent.onEvent(mContext, "GBSLISTGAMEOPENTIMES");
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}
		}
	};

	/**
	 * Passes 0 as the layout resource because getView inflates its own row layout. It reuses
	 * convertView whenever the list supplies one.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.main_listview_item_listgame, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.listgame_listview_item_title);
			title.setText(getItem(position).title);
			TextView summary = (TextView) convertView
					.findViewById(R.id.listgame_listview_item_summary);
			summary.setText(getItem(position).summary);
			TextView date = (TextView) convertView
					.findViewById(R.id.listgame_listview_item_date);
			date.setText(getItem(position).date);
			TextView click = (TextView) convertView
					.findViewById(R.id.listgame_listview_item_click);
			click.setText(getItem(position).click);
			return convertView;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits one second, then raises page and requests that page. The result is appended
		// through handler code 2.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = page + 1;
				new AsyncTask<String, Void, ArrayList<GbsListGameEntity>>() {
					
					@Override
					protected void onPostExecute(ArrayList<GbsListGameEntity> result) {
						// A null or empty page undoes the increase. For example, if page is 3 and
						// page 4 comes back empty, page returns to 3, so the next pull asks for
						// page 4 again.
						if (result == null || result.isEmpty()) page--;
						if (mContext != null) {
							// The toast appears for any non-null result, including an empty one.
							// The footer spinner is only stopped while mContext is set.
							if (result != null) Toast.makeText(mContext, "刷新成功！", Toast.LENGTH_SHORT)
									.show();
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}
					
					@Override
					protected ArrayList<GbsListGameEntity> doInBackground(String... params) {
						// data is cleared first, so a failed fetch posts code 2 with null, which
						// the append step ignores.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parseGbsListGameData(result
									.getMessage());
						}
						handler.sendEmptyMessage(2);
						return data;
					}
				}.execute("http://203.0.113.10/api/game/list?auth_code=YOUR_AUTH_CODE&page="
						+ page);
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets paging, so the next footer pull fetches page 2 again; a refresh that brings
				// nothing keeps the list and its paging.
				final int shown = page;
				page = 1;
				new AsyncTask<String, Void, ArrayList<GbsListGameEntity>>() {
					@Override
					protected void onPostExecute(ArrayList<GbsListGameEntity> result) {
						// Labels the header with the finish time in hours and minutes, for example
						// 14:05.
						SimpleDateFormat format = new SimpleDateFormat("HH:mm");
						Date curDate = Calendar.getInstance().getTime();
						String str = format.format(curDate);
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"
								+ str);
						if (result == null || result.isEmpty()) page = shown;
						if (mContext != null && result != null){
							Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					protected ArrayList<GbsListGameEntity> doInBackground(String... params) {
						// data is cleared first, so a failed fetch leaves the current rows in
						// place, because the rebuild skips null.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parseGbsListGameData(result
									.getMessage());
						}
						handler.sendEmptyMessage(0);
						return data;
					}
				}.execute("http://203.0.113.10/api/game/list?auth_code=YOUR_AUTH_CODE&page="
						+ page);
			}
		}, 0);

	}
	
	/** 
	 * 切换Fragment
	 * @param fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Does nothing when the fragment is detached or hosted by an activity other than
		// MainActivity.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mActivity = (MainActivity) getActivity();
			mActivity.switchContent(fragment);
		}
	}
	
}

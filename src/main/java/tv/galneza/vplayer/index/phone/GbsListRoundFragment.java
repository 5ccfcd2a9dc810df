/*
 * Shows the rounds of one game as a pull-to-refresh list and lets the user open a round or go back
 * to the game list. onCreateView reads the game name and id from the fragment arguments and builds
 * the single-page pager and the list. onActivityCreated then starts the first fetch on an
 * AsyncTask. Each fetch stores its parse in the shared data field and posts message 0 to the
 * handler, which rebuilds the rows from it. Row taps post message 1 and the bottom button posts
 * message 3; both swap in another fragment through the hosting MainActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.GbsListRoundEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;

public class GbsListRoundFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "gbslistroundFragment";

	/**
	 * Set only in onCreateView and only while attached; each later UI step checks it for null and
	 * skips itself when it is unset.
	 */
	private Context mContext;
	private View tab1, view1, view2, view3, view4;
	private List<View> viewList, viewList1;
	private ListView listview1;
	private PullToRefreshView mPullToRefreshView;

	private String name, type, team, start_date, id;
	private GbsListRoundFragment.SampleAdapter adapter;
	/**
	 * Written by the background fetch threads and read on the handler's thread; it holds the
	 * latest parse, or null after a refresh whose request returned nothing.
	 */
	private ArrayList<GbsListRoundEntity> data = null;
	private GbsListRoundEntity gbslistroundEntity = null;
	String send_game_name, send_round_name;
	/**
	 * Both ids default to 0, so a missing game id argument still sends a request, with game_id=0.
	 */
	int send_game_id = 0, send_round_id = 0;

	private Button button1;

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
				// Carries both the game and the round name and id to the next screen; onItemClick
				// sets the round fields just before it posts code 1.
				Fragment newContent = new GbsListGroupFragment();
				Bundle bundle = new Bundle();
				bundle.putString("send_game_name", send_game_name);
				bundle.putString("send_round_name", send_round_name);
				bundle.putInt("send_game_id", send_game_id);
				bundle.putInt("send_round_id", send_round_id);
				newContent.setArguments(bundle);
				Log.i("open new round = ", "send_round_id");
				switchFragment(newContent);
				break;
			case 2:
				initaddListViewData();
				break;
			case 3:
				Fragment newContent3 = new GbsListGameFragment();

				switchFragment(newContent3);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(
				R.layout.main_content_layout_listgame, null);

		setMenuOnClickListener(main_content_layout);

		/* 接收新Fragment的参数 */
		Bundle bundle = getArguments();
		if (getArguments() != null) {
			send_game_name = bundle.getString("send_game_name");
			send_game_id = bundle.getInt("send_game_id", 0);
			Log.i("send_game_name", String.valueOf(send_game_name));
			Log.i("send_game_id", String.valueOf(send_game_id));
		}

		TextView tvTitle = (TextView) main_content_layout
				.findViewById(R.id.main_titlebar_title);
		tvTitle.setText(send_game_name);

		/* 返回 button1 */
		button1 = (Button) main_content_layout
				.findViewById(R.id.main_bottombar_button);
		button1.setText("返回到赛事列表");
		button1.setOnClickListener(buttonListener);

		if (isAdded()) {
			mContext = getActivity();
		}

		// The order matters: initViewPager inflates tab1, and both initListView and the pull view
		// lookup below search inside tab1, so calling them first would throw on a null tab1.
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
		// The first load starts only after the views exist, so message 0 finds listview1 already
		// set.
		getData();
	}

	private void getData() {
		new AsyncTask<String, Void, ArrayList<GbsListRoundEntity>>() {
			@Override
			protected ArrayList<GbsListRoundEntity> doInBackground(
					String... params) {
				try {
					// params[0] is the request URL built from send_game_id. When the request
					// returns null, data keeps its earlier value, because this path does not clear
					// it first.
					CommResult result = CommHandler.httpGet(params[0]);
					if (result != null) {
						data = ParserHandler.parseGbsListRoundData(result
								.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				// Posted even after an exception, so the list step always runs; with data null or
				// empty it leaves the shown rows untouched.
				handler.sendEmptyMessage(0);

				return data;
			}
		}.execute("http://203.0.113.10/api/round/list?auth_code=YOUR_AUTH_CODE&game_id="
				+ send_game_id);
	}

	private void initListViewData() {
		try {
			// adapter 赋值
			if (mContext != null) {
				if (data != null) {
					if (!data.isEmpty()) {
						// A new adapter on each rebuild replaces the old rows instead of adding to
						// them, so after a refresh only the latest fetch is shown.
						adapter = new GbsListRoundFragment.SampleAdapter(mContext);
						listview1.setAdapter(adapter);
						for (int i = 0; i < data.size(); i++) {
							gbslistroundEntity = data.get(i);

							name = gbslistroundEntity.getName();
							type = gbslistroundEntity.getType();
							// Example: team "A" with type "B" gives the two-line text
							// "比赛球队：A\n比赛类型B"; a null or empty team gives "比赛类型：B".
							if (gbslistroundEntity.getTeam() != null
									&& !gbslistroundEntity.getTeam().equals("")) {
								team = "比赛球队：" + gbslistroundEntity.getTeam()
										+ "\n" + "比赛类型" + type;
							} else {
								team = "比赛类型：" + type;
							}
							// Keeps only the first 10 characters. A null or shorter value throws,
							// and the catch below ends the loop.
							start_date = "时间："
									+ gbslistroundEntity.getStart_date()
											.substring(0, 10);
							id = gbslistroundEntity.getId();

							adapter.add(new SampleItem("", name, team,
									start_date, "", "", id));
						}
						setListViewHeight(listview1);
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * Appends rows to the existing adapter instead of replacing it. It needs initListViewData to
	 * have created the adapter first; otherwise add throws and the catch only logs it.
	 */
	private void initaddListViewData() {
		try {
			if (mContext != null) {
				if (data != null) {
					if (!data.isEmpty()) {
						for (int i = 0; i < data.size(); i++) {
							gbslistroundEntity = data.get(i);

							name = gbslistroundEntity.getName();
							type = gbslistroundEntity.getType();
							if (gbslistroundEntity.getTeam() != null
									&& !gbslistroundEntity.getTeam().equals("")) {
								team = "比赛球队：" + gbslistroundEntity.getTeam()
										+ "\n" + "比赛类型" + type;
							} else {
								team = "比赛类型：" + type;
							}
							start_date = "时间："
									+ gbslistroundEntity.getStart_date()
											.substring(0, 10);
							id = gbslistroundEntity.getId();

							adapter.add(new SampleItem("", name, team,
									start_date, "", "", id));
						}
						setListViewHeight(listview1);
					}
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

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and all four text views are set on every call, so a reused row
			// shows no text from an earlier item.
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

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				SampleItem item = adapter.getItem(position);
				if (mContext != null) {
					// The id string must parse as an int: "12" gives 12, while a non-numeric id
					// throws, the catch logs it, and no navigation or analytics event happens.
					send_round_id = Integer.valueOf(item.id);
					send_round_name = item.title;
					handler.sendEmptyMessage(1);

					Log.i("round_id", String.valueOf(send_round_id));
					// Counted only after the navigation message has been posted.
					MobclickAgent.onEvent(mContext, "gbslistroundOPENTIMES");
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}

		}
	};

	private void initViewPager(LayoutInflater inflater) {
		// The pager gets tab1 as its only page, and tab1 holds the list and the pull-to-refresh
		// view.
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

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Goes through the handler as code 3, the same path that row taps take with code 1.
			handler.sendEmptyMessage(3);
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs the reload 1000 ms after the footer pull. It fetches the whole list again rather
		// than a next page, and message 0 then replaces the rows.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<String, Void, ArrayList<GbsListRoundEntity>>() {
					@Override
					protected void onPostExecute(
							ArrayList<GbsListRoundEntity> result) {
						// The footer spinner is closed only when mContext is set, and the toast
						// appears only when the fetch parsed a list.
						if (mContext != null) {
							if (result != null) Toast.makeText(mContext, "刷新成功！",
									Toast.LENGTH_SHORT).show();

							mPullToRefreshView.onFooterRefreshComplete();

						}
					}

					@Override
					protected ArrayList<GbsListRoundEntity> doInBackground(
							String... params) {
						// Cleared first, so a failed request leaves data null; the rebuild then
						// skips itself and the rows already shown stay.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parseGbsListRoundData(result
									.getMessage());
						}
						handler.sendEmptyMessage(0);// 在后台线程中执行
						return data;
					}
				}.execute("http://203.0.113.10/api/round/list?auth_code=YOUR_AUTH_CODE&game_id="
						+ send_game_id);
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posted with a delay of 0, so the reload runs on a later pass of the view's message queue
		// rather than inside the pull callback.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<String, Void, ArrayList<GbsListRoundEntity>>() {
					@Override
					protected void onPostExecute(
							ArrayList<GbsListRoundEntity> result) {
						// The header always completes, labelled with the current time; at 14:05
						// the label reads "最近一次更新:14:05". The toast appears only on a parsed
						// result.
						String current_time = new SimpleDateFormat("HH:mm")
								.format(Calendar.getInstance().getTime());
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"
								+ current_time);
						if (mContext != null && result != null) {
							Toast.makeText(mContext, "刷新成功!",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected ArrayList<GbsListRoundEntity> doInBackground(
							String... params) {
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parseGbsListRoundData(result
									.getMessage());
						}
						handler.sendEmptyMessage(0);// 在后台线程中执行
						return data;
					}
				}.execute("http://203.0.113.10/api/round/list?auth_code=YOUR_AUTH_CODE&game_id="
						+ send_game_id);
			}
		}, 0);
	}

	private void switchFragment(Fragment fragment) {
		// Does nothing when the fragment is detached or the host is not a MainActivity, so a tap
		// or back press that arrives after leaving the screen is dropped.
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof MainActivity) {
			MainActivity mActivity = (MainActivity) getActivity();
			mActivity.switchContent(fragment);
		}
	}

}

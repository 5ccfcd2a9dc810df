/*
 * Shows the messages posted on one hole of a golf game and lets the user go back to the hole list.
 * onCreateView reads the names and ids from the arguments, builds a one-page pager whose page
 * holds the list, and wires pull-to-refresh. onActivityCreated starts the first load. Each load
 * runs on an AsyncTask that stores the parsed messages in the shared data field and posts code 0
 * to the handler, which rebuilds the list; onPostExecute then ends any pull spinner. The bottom
 * button posts code 3, which switches to GbsListHoleFragment with the game, round and group this
 * page was given.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.GbsListMessageEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;
import tv.galneza.vplayer.view.PullToRefreshView.OnFooterRefreshListener;
import tv.galneza.vplayer.view.PullToRefreshView.OnHeaderRefreshListener;

/**
 * The messages of one hole, opened by GbsListHoleFragment with the game/round/group/hole names and
 * ids. Handler codes: 0 rebuilds the list, 3 returns to the hole list.
 */
public class GbsListMessageFragment extends BaseFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {
	private static final String TAG = "gbslistmessageFragment";
	private Context mContext;
	/**
	 * Last parsed messages, written by the background task and read by initListViewData through
	 * handler code 0.
	 */
	private ArrayList<GbsListMessageEntity> data = null;
	private ListView listview1;
	private View tab1;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Names and ids of the game, round, group and hole, copied from the arguments; without
	 * arguments the ids stay 0 and the names null.
	 */
	String send_game_name, send_round_name, send_group_name, send_hole_name;
	int send_game_id = 0, send_round_id = 0, send_group_id = 0, send_hole_id = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_listgame, null);
		setMenuOnClickListener(main_content_layout);
		Bundle bundle = getArguments();
		if (bundle != null) {
			send_game_name = bundle.getString("send_game_name");
			send_round_name = bundle.getString("send_round_name");
			send_group_name = bundle.getString("send_group_name");
			send_hole_name = bundle.getString("send_hole_name");
			send_game_id = bundle.getInt("send_game_id", 0);
			send_round_id = bundle.getInt("send_round_id", 0);
			send_group_id = bundle.getInt("send_group_id", 0);
			send_hole_id = bundle.getInt("send_hole_id", 0);
		}
		TextView tvTitle = (TextView) main_content_layout.findViewById(R.id.main_titlebar_title);
		tvTitle.setText(send_hole_name);
		Button button1 = (Button) main_content_layout.findViewById(R.id.main_bottombar_button);
		button1.setText("返回到" + send_group_name);
		button1.setOnClickListener(buttonListener);
		// mContext stays null if the fragment is not attached, and then both the list rebuild and
		// the success toast do nothing.
		if (isAdded()) {
			mContext = getActivity();
		}

		// tab1 is the only pager page and holds the list and the pull-to-refresh view.
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		List<View> viewList = new ArrayList<View>();
		viewList.add(tab1);
		viewPager = (ViewPager) main_content_layout.findViewById(R.id.main_content_video_tab);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		main_content_layout.findViewById(R.id.video_channel_1).setOnClickListener(new MyOnClickListener(0));

		listview1 = (ListView) tab1.findViewById(R.id.main_content_listview);
		mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return main_content_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// null marks the first load: no pull spinner is running, so none is ended and no toast is
		// shown.
		loadData(null);
	}

	private String getUrl() {
		// The four ids are appended as plain integers; game 5, round 2, group 1 and hole 9 give
		// "...&game_id=5&round_id=2&group_id=1&hole_id=9".
		return "http://203.0.113.10/api/message/list?auth_code=YOUR_AUTH_CODE&game_id=" + send_game_id
				+ "&round_id=" + send_round_id + "&group_id=" + send_group_id + "&hole_id=" + send_hole_id;
	}

	/**
	 * Fetches the hole's messages and rebuilds the list through code 0. header is null for the
	 * first load, true or false for a pull-down or pull-up, whose spinner is ended afterwards.
	 */
	private void loadData(final Boolean header) {
		new AsyncTask<String, Void, ArrayList<GbsListMessageEntity>>() {
			@Override
			protected ArrayList<GbsListMessageEntity> doInBackground(String... params) {
				// Cleared first, so a failed request or parse leaves data null, and code 0 then
				// keeps the rows already shown.
				data = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (result != null) {
						data = ParserHandler.parseGbsListMessageData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				// Sent whether or not the load succeeded. The Handler is bound to the looper of
				// the thread that built the fragment, so initListViewData runs there even though
				// this line runs in the background.
				handler.sendEmptyMessage(0);
				return data;
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			protected void onPostExecute(ArrayList<GbsListMessageEntity> result) {
				if (header == null) {
					return;
				}
				if (header) {
					// Example: a refresh that ends at 2:05 pm labels the header with "14:05".
					String current_time = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
					mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:" + current_time);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				// The toast appears only for a pull that produced a list; a failed pull ends the
				// spinner without a message.
				if (mContext != null && result != null) {
					Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(getUrl());
	}

	/** A fresh adapter each time, so a reload replaces the rows; empty data keeps the old rows. */
	private void initListViewData() {
		// A missing or empty result returns early, so the list keeps its previous rows.
		if (mContext == null || data == null || data.isEmpty()) {
			return;
		}
		SampleAdapter adapter = new SampleAdapter(mContext);
		for (GbsListMessageEntity message : data) {
			// BaseFragment's rows show the picture, the text and the send date.
			adapter.add(new SampleItem(message.getPic(), message.getText(), "", message.getSend_date(), "", "",
					message.getId()));
		}
		// The height is recalculated after the adapter is set, because setListViewHeight measures
		// the rows that this adapter builds.
		listview1.setAdapter(adapter);
		setListViewHeight(listview1);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initListViewData();
				break;
			case 3:
				// back to the hole list, with the chain this page came with
				Fragment newContent = new GbsListHoleFragment();
				// The hole's name and id are left out, since the target screen lists all the holes
				// of the group.
				Bundle bundle = new Bundle();
				bundle.putString("send_game_name", send_game_name);
				bundle.putString("send_round_name", send_round_name);
				bundle.putString("send_group_name", send_group_name);
				bundle.putInt("send_game_id", send_game_id);
				bundle.putInt("send_round_id", send_round_id);
				bundle.putInt("send_group_id", send_group_id);
				newContent.setArguments(bundle);
				// Outside MainActivity nothing happens, because the content cannot be switched
				// there.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).switchContent(newContent);
				}
				break;
			}
		}
	};

	private OnClickListener buttonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The click goes through the handler rather than switching directly, so the switch
			// runs as a queued message.
			handler.sendEmptyMessage(3);
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// true marks a pull-down, whose header then shows the update time.
		loadData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// false marks a pull-up, whose footer spinner is just ended.
		loadData(false);
	}

}

/*
 * Shows the holes of one game group as a list, loaded from an HTTP endpoint keyed by the game,
 * round and group ids received as fragment arguments. Each load (first display, pull-down and
 * pull-up) runs on an AsyncTask, stores the parsed list in the shared field data, and sends
 * message 0 to the handler. The handler then rebuilds the adapter on the main thread. Tapping a
 * row or the bottom button also goes through the handler, which builds argument bundles and asks
 * MainActivity to swap in the hole detail or group list fragment.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import tv.galneza.vplayer.model.GbsListHoleEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;
import tv.galneza.vplayer.view.PullToRefreshView.OnFooterRefreshListener;
import tv.galneza.vplayer.view.PullToRefreshView.OnHeaderRefreshListener;

public class GbsListHoleFragment extends BaseFragment implements OnHeaderRefreshListener,OnFooterRefreshListener{
	/**
	 * Set in onCreateView only when the fragment is attached; every list-building and click path
	 * checks it for null and does nothing when it is missing.
	 */
	private Context mContext;
	private static final String TAG = "gbslistroundFragment";
	/**
	 * Written by the background loaders and read by the handler on the main thread; message 0 is
	 * sent only after the assignment, so the rebuild sees the new list.
	 */
	private ArrayList<GbsListHoleEntity> data = null;
	private GbsListHoleEntity gbslistholeEntity = null;
	private ListView listview1;
	private Button button1;
	private SampleAdapter adapter;
	private View tab1, view1, view2, view3, view4;
	private String status,name,par,id;
	private List<View> viewList;
	private List<View> viewList1;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Context handed on to the next fragment; the hole name and id are filled only when a row is
	 * clicked.
	 */
	String send_game_name,send_round_name,send_group_name,send_hole_name;
	int send_game_id=0,send_round_id=0,send_group_id=0,send_hole_id=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_listgame, null);
		setMenuOnClickListener(main_content_layout);
		// Missing arguments leave the names null and the ids at 0, so the title is empty and the
		// request carries game_id=0 and so on.
		Bundle bundle = getArguments();
		if (getArguments() != null) {
			send_game_name = bundle.getString("send_game_name");
			send_round_name = bundle.getString("send_round_name");
			send_group_name = bundle.getString("send_group_name");
			send_game_id = bundle.getInt("send_game_id",0);
			send_round_id = bundle.getInt("send_round_id",0);
			send_group_id = bundle.getInt("send_group_id",0);
			Log.i("send_game_name", String.valueOf(send_game_name));  
			Log.i("send_round_name", String.valueOf(send_round_name)); 
			Log.i("send_group_name", String.valueOf(send_group_name));
			Log.i("send_game_id", String.valueOf(send_game_id)); 
			Log.i("send_round_id", String.valueOf(send_round_id)); 
			Log.i("send_group_id", String.valueOf(send_group_id));
		}
		TextView tvTitle=(TextView)main_content_layout.findViewById(R.id.main_titlebar_title);
		tvTitle.setText(send_group_name);
		
		button1 = (Button)main_content_layout.findViewById(R.id.main_bottombar_button);
		button1.setText("返回到"+send_round_name);
		button1.setOnClickListener(buttonListener);
		
		// getActivity() is null before attachment, which would leave mContext null and block every
		// later list update.
		if (isAdded()) {
			mContext = getActivity();
		}
		
		// Order matters: initViewPager inflates tab1, and initListView and the refresh view are
		// both looked up inside tab1.
		initTextView();
		initViewPager(inflater);
		initListView();
		mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);	
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return main_content_layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts here rather than in onCreateView, after the views and mContext
		// have been set.
		getData();
	}
	
	private void getData() {
		new AsyncTask<String, Void, ArrayList<GbsListHoleEntity>>() {
			@Override
			protected ArrayList<GbsListHoleEntity> doInBackground(String... params) {
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (null != result) {
							data=ParserHandler.parseGbsListHoleData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());	
				}
				// Sent even after a failed request or parse; initListViewData then sees null or
				// empty data and leaves the list as it is.
				handler.sendEmptyMessage(0);
				return data;
			}
		}.execute("http://203.0.113.10/api/hole/list?auth_code=YOUR_AUTH_CODE&game_id="+send_game_id+"&round_id="+send_round_id+"&group_id="+send_group_id);
	}
	
	
	/**
	 * Builds a new adapter on each call, so a refresh replaces the rows instead of adding to them;
	 * with null or empty data the old adapter and rows stay.
	 */
	private void initListViewData() {
		try {
			if (mContext!=null) {
			if (data != null && !data.isEmpty()) {
				adapter = new SampleAdapter(mContext);
				listview1.setAdapter(adapter);
				for (int i = 0; i < data.size(); i++) {
					gbslistholeEntity = data.get(i);
					status = gbslistholeEntity.getStatus();
					name= gbslistholeEntity.getName();
					// Prefixes the par value with a fixed label, so a par of 4 shows as that label
					// followed by 4.
					par="标准杆："+gbslistholeEntity.getPar();
					id= gbslistholeEntity.getId();
					// Status "2" shows nothing; any other value shows "未开始". A null status throws,
					// and the catch below stops the remaining rows; the rows before it stay.
					if (status.equals("2"))
					{
						status="";
					}
					else
					{
						status="未开始";
					}
					adapter.add(new SampleItem("", name, par, status, "", "", id));
				}		
			setListViewHeight(listview1);
			}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	/**
	 * Created as a field on the main thread, so messages sent from doInBackground are handled on
	 * that thread where views may be touched.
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
				// Message 1 carries the clicked hole along with the parent ids, so the detail page
				// can load that hole and later return here.
				Fragment newContent = new GbsListMessageFragment();  // 显示详情页
				Bundle bundle = new Bundle();
				bundle.putString("send_game_name", send_game_name);
				bundle.putString("send_round_name", send_round_name);
				bundle.putString("send_group_name", send_group_name);
				bundle.putString("send_hole_name", send_hole_name);
				bundle.putInt("send_game_id", send_game_id);
				bundle.putInt("send_round_id", send_round_id);
				bundle.putInt("send_group_id", send_group_id);
				bundle.putInt("send_hole_id", send_hole_id);
				newContent.setArguments(bundle);
				Log.i("open new hole = ", "send_hole_id"); 
				switchFragment(newContent);
				break;
			case 2:
				// Appends to the current adapter without the status mapping used in
				// initListViewData; it depends on that method having built the adapter first,
				// otherwise the catch logs the exception.
				initaddListViewData();
				break;
			case 3:
				// back to the group list
				Fragment newContent1 = new GbsListGroupFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("send_game_name", send_game_name);
				bundle1.putString("send_round_name", send_round_name);
				bundle1.putString("send_group_name", send_group_name);
				bundle1.putInt("send_game_id", send_game_id);
				bundle1.putInt("send_round_id", send_round_id);
				bundle1.putInt("send_group_id", send_group_id);
				newContent1.setArguments(bundle1);
				Log.i("open new round = ", "send_round_id"); 
				switchFragment(newContent1);
				break;
			}
		}
	};
	private void initaddListViewData() {
		try {
			if (mContext!=null &&data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					gbslistholeEntity = data.get(i);
					status = gbslistholeEntity.getStatus();
					name= gbslistholeEntity.getName();
					par="标准杆："+gbslistholeEntity.getPar();
					id= gbslistholeEntity.getId();
					adapter.add(new SampleItem("", name, par, status, "", "", id));
				}	
				setListViewHeight(listview1);
				}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	private OnItemClickListener mListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			try {
				// The position indexes the adapter's rows, which follow the order of data when the
				// list was last built.
				SampleItem item = adapter.getItem(position);
				if (mContext != null) {
					send_hole_name=item.title;
					// A non-numeric id throws NumberFormatException; the catch logs it and no page
					// is opened.
					send_hole_id=Integer.valueOf(item.id);
					
					// Both branches send message 1, so the detail page opens whatever the row's
					// status text is.
					if (item.date.equals("未开始"))
					{
						handler.sendEmptyMessage(1);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
					
					Log.i("send_hole_id", String.valueOf(send_hole_id)); 
					// Counts each row opening as an analytics event with the given event id.
					MobclickAgent.onEvent(mContext,"gbslistroundOPENTIMES");
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}
		}
	};
	private void initListView() {
		listview1 = (ListView) tab1.findViewById(R.id.main_content_listview);
		listview1.setOnItemClickListener(mListener);
	}
    private OnClickListener buttonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
         // Goes through the handler so the group-list switch runs on the main thread, like the row
         // click does.
         handler.sendEmptyMessage(3);
        }
    };

	/**
	 * Only tab1 is given to the pager, so it has one page, which holds the refresh view and the
	 * list.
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
		viewPager = (ViewPager) main_content_layout.findViewById(R.id.main_content_video_tab);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTextView() {
		TextView video_channel_1 = (TextView) main_content_layout
				.findViewById(R.id.video_channel_1);
		video_channel_1.setOnClickListener(new MyOnClickListener(0));

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before reloading; the whole list is fetched again and rebuilt, not a next
		// page.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<String, Void, ArrayList<GbsListHoleEntity>>() {
					@Override
					protected void onPostExecute(ArrayList<GbsListHoleEntity> result) {
						if (mContext!=null) {
							if (result != null) Toast.makeText(mContext,"刷新成功！",Toast.LENGTH_SHORT).show();
							// Stops the footer spinner only when mContext is set.
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}
					@Override
					protected ArrayList<GbsListHoleEntity> doInBackground(String... params) {
						// Cleared first so a failed request leaves data null; the handler then
						// keeps the old rows, but the toast is skipped.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result !=null ) {
								data=ParserHandler.parseGbsListHoleData(result.getMessage());
						}
						// Sent from the background thread before onPostExecute runs, so the rows
						// may update before or after the toast.
						handler.sendEmptyMessage(0);
						return data;
					}
				}.execute("http://203.0.113.10/api/hole/list?auth_code=YOUR_AUTH_CODE&game_id="+send_game_id+"&round_id="+send_round_id+"&group_id="+send_group_id);
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A delay of 0 still posts the reload to the view's message queue instead of running it
		// inside the pull callback.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<String, Void, ArrayList<GbsListHoleEntity>>() {
					@Override
					protected void onPostExecute(ArrayList<GbsListHoleEntity> result) {
						Calendar calendar=Calendar.getInstance();   
						Date date=calendar.getTime();   
						// Formats the time as hours and minutes in 24-hour form, so 2:05 pm shows
						// as 14:05 in the header label.
						SimpleDateFormat format=new SimpleDateFormat("HH:mm");     
						String current_time=format.format(date);   
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"+ current_time);
						if (mContext!=null && result != null) {
							Toast.makeText(mContext, "刷新成功!",Toast.LENGTH_SHORT).show();
						}
						
					}
					@Override
					protected ArrayList<GbsListHoleEntity> doInBackground(String... params) {
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result !=null) {
							data=ParserHandler.parseGbsListHoleData(result.getMessage());
						}
						handler.sendEmptyMessage(0);
						return data;
					}
				}.execute("http://203.0.113.10/api/hole/list?auth_code=YOUR_AUTH_CODE&game_id="+send_game_id+"&round_id="+send_round_id+"&group_id="+send_group_id);
			}
		}, 0);
	}

	private void switchFragment(Fragment fragment) {
		if (getActivity() == null) {
			return;
		}
		// Fragment switches happen only inside MainActivity; with any other host, or when
		// detached, the click has no effect.
		if (getActivity() instanceof MainActivity) {
			MainActivity mActivity = (MainActivity) getActivity();
			mActivity.switchContent(fragment);
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// A resource id of 0 is enough because getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when none is given, and every text
			// field is set again so no value from an earlier row stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_listview_item_listgame, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.listgame_listview_item_title);
			title.setText(getItem(position).title);
			TextView summary = (TextView) convertView.findViewById(R.id.listgame_listview_item_summary);
			summary.setText(getItem(position).summary);
			TextView date = (TextView) convertView.findViewById(R.id.listgame_listview_item_date);
			date.setText(getItem(position).date);
			TextView click = (TextView) convertView.findViewById(R.id.listgame_listview_item_click);
			click.setText(getItem(position).click);
			return convertView;
		}

	}


}

/*
 * Shows a paged list of videos from the list_dcvideo endpoint under the estate title, and opens
 * VideoBuffer for a tapped row. Each network call runs in an AsyncTask that writes the shared data
 * or videoEntity field and then posts a message to handler. On its own thread, handler rebuilds
 * the list (0), appends a page (2) or starts VideoBuffer (1). onActivityCreated loads page 1,
 * pull-down reloads page 1 and pull-up loads page + 1, and page is put back when a fetch brings no
 * rows. onCreateView must run first because it builds tab1, the list and the pull-to-refresh view
 * that later calls use.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.galneza.vplayer.activity.VideoBuffer;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.VideoEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

public class VideoEstateFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private static final String TAG = "VideoFragment";
	private ListView listview1; // 视频列表
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private List<View> viewList1;
	private List<View> viewList;// 把需要滑动的页卡添加到这个list中
	private View tab1; // listview
	/**
	 * Set only in onCreateView and only while the fragment is added; while null, list building,
	 * item clicks, the footer completion call and the toasts are all skipped.
	 */
	private Context mContext;
	/**
	 * Scratch values overwritten for each row while SampleItems are built; afterwards they hold
	 * the last row's values.
	 */
	private String thumbnail;
	private String title;
	private String summary;
	private String date;
	private String id;
	private String click;
	private SampleAdapter adapter;
	/**
	 * Written by every list fetch on a background thread and read by handler on its thread.
	 * getData keeps the earlier value when its fetch fails, while both refresh tasks clear it to
	 * null first.
	 */
	private ArrayList<VideoEntity> data = null;
	/**
	 * Shared by the row loops, which leave it at the last row, and by the detail fetch, whose
	 * result message 1 hands to VideoBuffer.
	 */
	private VideoEntity videoEntity = null;
	
	private PullToRefreshView mPullToRefreshView;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_video, null);
		//菜单
		setMenuOnClickListener(main_content_layout);
		//设置title
		((TextView) main_content_layout.findViewById(R.id.main_titlebar_title)).setText(R.string.menu_title_estate);
		
		if (isAdded()) {
			mContext = getActivity();
		}
		
		initImageView();// 初始化动画
		
		initTextView();// 初始化headers，设置了相应的OnClickListener
		
		// 初始化ViewPager及加载的list
		initViewPager(inflater);
		// tab1 is inflated inside initViewPager, so this lookup and the pull-to-refresh lookup
		// below must come after that call.
		initListView();
		
		mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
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
	 * Last page number requested; starts at 1 and is sent as the page parameter next to count=10.
	 */
	int page = 1;
	
	/**
	 * Loads page 1 and sends message 0 even when the request or parsing fails; initListViewData
	 * then leaves the rows alone when data is null or empty.
	 */
	private void getData(){
		page =1 ;
		new AsyncTask<String, Void, ArrayList<VideoEntity>>(){
			@Override
			protected ArrayList<VideoEntity> doInBackground(String... params) {
				try{
					CommResult cr = CommHandler.httpGet(params[0]);
					if(cr!=null){
						data =ParserHandler.parseVideoData(cr.getMessage());
					}
				}catch(Exception e){
					MyLog.e(TAG, e.toString());
				}
				handler.sendEmptyMessage(0);
				return data;	
			}			
		}.execute("http://www.media-host.example/api/3/list_dcvideo.php?count=10&page="+page);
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
				case 1:
					// Starting an activity needs the fragment attached, so a detail that arrives
					// after detaching is dropped.
					if (!isAdded()) break;
					Intent intent = new Intent(getActivity(), VideoBuffer.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("videoEntity", videoEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					initaddListViewData();
					break;
			}
		}
	};
	
	// 将数据填充到listview
	private void initListViewData(){
		try {
			if(mContext != null){
				if(data != null &&!data.isEmpty()){
					adapter  = new SampleAdapter(mContext);
					listview1.setAdapter(adapter);
					for(int i=0;i<data.size();i++){
						videoEntity = data.get(i);
						thumbnail = videoEntity.getLitpic();
						title = videoEntity.getTitle();
						summary = videoEntity.getDescription();
						// Keeps the first 10 characters of senddate; a shorter or null value
						// throws, and the catch ends the loop with the rows added so far kept and
						// setListViewHeight skipped.
						date = videoEntity.getSenddate().substring(0, 10);
						// Click count with the 次 suffix, e.g. 25 becomes "25次".
						click = String.valueOf(videoEntity.getClick()) + "次";
						id = videoEntity.getId();
						adapter.add(new SampleItem(thumbnail,title,summary,date,click,"",id));
					}
					setListViewHeight(listview1);
				}
			}		
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	
	// 将数据追加到listview
	private void initaddListViewData() {
		try {
			if(mContext != null && data != null && !data.isEmpty()){
				for(int i=0;i<data.size();i++){
					videoEntity = data.get(i);
					thumbnail = videoEntity.getLitpic();
					title = videoEntity.getTitle();
					summary = videoEntity.getDescription();
					date = videoEntity.getSenddate().substring(0, 10);
					click = String.valueOf(videoEntity.getClick()) + "次";
					id = videoEntity.getId();
					adapter.add(new SampleItem(thumbnail,title,summary,date,click,"",id));
				}
				setListViewHeight(listview1);
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	
	// 获取每行的条目
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					SampleItem item = adapter.getItem(position);//获取当前条目
					if(mContext != null){
						// This row id is what getDetailVideo puts into the detail request.
						String mid = item.id;
						getDetailVideo(mid);
						MobclickAgent.onEvent(mContext, "TVOPENTIMES");//统计
					}
				}catch(Exception e){
					MyLog.e(TAG, e.toString());
				}
			}
	  };
	
	private void initListView() {
		listview1 = (ListView) tab1.findViewById(R.id.main_content_listview);
		listview1.setOnItemClickListener(mListener);
	}
	
	// 初始化ViewPager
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
		// viewList holds only tab1, so the pager has a single page.
		viewPager.setAdapter(new MyPagerAdapter(viewList));// 设置填充ViewPager页面的适配器
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	// 初始化文本栏
	private void initTextView() {
		TextView video_channel_1 = (TextView) main_content_layout.findViewById(R.id.video_channel_1);
		video_channel_1.setOnClickListener(new MyOnClickListener(0));
	}
	
	// 初始化动画
	private void initImageView() {
		imageView = (ImageView) main_content_layout.findViewById(R.id.main_content_video_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		int screenW = Utils.getScreenWidth(getActivity()); // 获取分辨率宽度
		// Centers the cursor in the first third of the screen: screenW 1080 and bmpW 120 give (360
		// - 120) / 2 = 120 pixels; integer division drops remainders, and a cursor wider than a
		// third gives a negative offset.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	// 获取每行的具体信息
	private void getDetailVideo(String id){
		new AsyncTask<String, Void, VideoEntity>(){
			@Override
			protected VideoEntity doInBackground(String... params) {
				// Cleared first, so a failed request cannot reopen an entity left by an earlier
				// tap or by the row loops.
				videoEntity = null;
				try{		
					CommResult cr = CommHandler.httpGet(params[0]);
					if(cr!=null){
						videoEntity = ParserHandler.parseVideoDetailData(cr.getMessage());
					}
				}catch(Exception e){
					MyLog.e(TAG, e.toString());
				}
				// Message 1 opens VideoBuffer only when the detail arrived and parsed.
				if (videoEntity != null) {
					handler.sendEmptyMessage(1);
				}
				return videoEntity;				
			}	
			
		}.execute("http://www.media-host.example/api/3/detail_video.php?id="+id);
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The fetch starts 1000 ms after the pull, posted through the refresh view.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances before the URL is built, since the URL reads page here.
				page++;
				new AsyncTask<String, Void, ArrayList<VideoEntity>>(){
					@Override
					protected void onPostExecute(ArrayList<VideoEntity> result) {
						// An empty or failed page rolls page back, so the next pull-up asks for
						// the same page: page 3 goes to 4, and an empty reply returns it to 3.
						if (result == null || result.isEmpty()) page--;
						if(mContext != null){
							if (result != null) Toast.makeText(mContext, "刷新成功，下划继续浏览！", Toast.LENGTH_SHORT).show();
							// The footer spinner is closed only while mContext is set.
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}
					
					@Override
					protected ArrayList<VideoEntity> doInBackground(String... params) {
							// Cleared first, so a failed request reaches message 2 as null, which
							// initaddListViewData ignores.
							data = null;
							CommResult cr = CommHandler.httpGet(params[0]);
							if(cr!=null){
								data = ParserHandler.parseVideoData(cr.getMessage());
							}
							// Sent whether or not rows arrived; the append itself runs on
							// handler's thread.
							handler.sendEmptyMessage(2);
							return data;						
					}			
				}.execute("http://www.media-host.example/api/3/list_dcvideo.php?count=10&page="+page);
								
			}
		}, 1000);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// A zero delay still defers the reload to a later pass of the view's message queue.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pull-down resets paging, so the following pull-up loads page 2 again; a pull-down that
				// brings no rows gives the page back.
				final int shown = page;
				page =1 ;
				new AsyncTask<String, Void, ArrayList<VideoEntity>>(){
					@Override
					protected void onPostExecute(ArrayList<VideoEntity> result) {
						if (result == null || result.isEmpty()) page = shown;
						// 最近一次更新时间
						SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
						Date curDate = Calendar.getInstance().getTime();
						String current_time = formatter.format(curDate);
						// The label shows the hour and minute when the reload finished, e.g.
						// 最近一次更新:09:05, even when it failed.
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"+ current_time);
						if (mContext != null && result != null) {
							Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					protected ArrayList<VideoEntity> doInBackground(String... params) {
						data = null;
						CommResult cr = CommHandler.httpGet(params[0]);
						if(cr!=null){
							data =ParserHandler.parseVideoData(cr.getMessage());
						}
						// Message 0 rebuilds the whole list from this page, dropping any appended
						// pages; a failed request leaves data null and the rows as they are.
						handler.sendEmptyMessage(0);
						return data;	
					}			
				}.execute("http://www.media-host.example/api/3/list_dcvideo.php?count=10&page="+page);
				
			}
		}, 0);		
	}
	
	

}

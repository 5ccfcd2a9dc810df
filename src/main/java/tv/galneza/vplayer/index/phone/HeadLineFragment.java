/*
 * A headline screen: a pull-to-refresh list of items and a paged grid of featured pictures.
 * Background AsyncTasks fetch each response with CommHandler.httpGet and parse it into lists of
 * string maps stored in fields. They then post a code to the handler, which reads those fields to
 * rebuild or extend adapters or to open a detail screen. Tapping a row maps its bracketed category
 * label back to one of four detail requests, and the parsed entity is passed to the next activity
 * as a Serializable extra. The page field tracks the list page: header refresh resets it to 1 and
 * footer refresh advances it.
 */
package tv.galneza.vplayer.index.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tv.galneza.vplayer.activity.InfoDetailsActivity;
import tv.galneza.vplayer.activity.PhotoActivity;
import tv.galneza.vplayer.activity.VideoBuffer;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.model.VideoEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;
import tv.galneza.vplayer.view.PullToRefreshView.OnFooterRefreshListener;
import tv.galneza.vplayer.view.PullToRefreshView.OnHeaderRefreshListener;

/**
 * main_content_layout and setMenuOnClickListener are not declared here and come from BaseFragment;
 * the fragment registers itself for both pull-to-refresh directions.
 */
public class HeadLineFragment extends BaseFragment implements OnHeaderRefreshListener,OnFooterRefreshListener{
	private static final String TAG = "HeadLineFragment";
	private SampleAdapter adapter;
	private Context mContext;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Holds the four grids handed to MyPagerAdapter; of these, only viewPager_view1 is ever given
	 * an adapter.
	 */
	private List<View> viewList;
	private ListView listview;
	private GridView viewPager_view1; 
	private GridView viewPager_view2; 
	private GridView viewPager_view3; 
	private GridView viewPager_view4;
	/**
	 * Written by background threads and read by the handler when codes 0 and 5 arrive; each fetch
	 * replaces the whole reference.
	 */
	private ArrayList<HashMap<String, String>> listViewData = null; 
	private ArrayList<HashMap<String, String>> viewPagerData = null; 
	/**
	 * Scratch fields reused for every row the loops build, overwritten on each iteration.
	 */
	private HashMap<String, String> map = null;
	private String thumbnail,title,type,summary,date,click,id;
	/**
	 * The detail entities hold the latest parsed result; the handler reads them when codes 2 to 4
	 * arrive, so a newer request replaces what an older one left.
	 */
	private VideoEntity videoEntity;
	private NewsEntity newsEntity;
	private ImageEntity imageEntity;
	/**
	 * Number of the last list page kept, 1-based; it is put into every list URL with count=2.
	 */
	int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(R.layout.main_content_layout_headline, null);			
		setMenuOnClickListener(main_content_layout);
		((TextView)main_content_layout.findViewById(R.id.main_titlebar_title)).setText(R.string.app_title);
		listview = (ListView)main_content_layout.findViewById(R.id.main_content_listview);
		listview.setOnItemClickListener(mListener);
		// mContext is set only while attached, and later methods skip their UI work when it is
		// null.
		if(isAdded()){mContext = getActivity();}
		mPullToRefreshView = (PullToRefreshView)main_content_layout.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		return main_content_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restarting at page 1 keeps the footer counter in step with the freshly loaded first
		// page.
		page = 1;
		// No onPostExecute here; the only path back to the UI is the handler message, which is
		// sent whether or not parsing succeeded.
		new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>(){	
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					String... params) {
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						listViewData = ParserHandler.parseHeadLineData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				handler.sendEmptyMessage(0);
				return listViewData;
			}
		}.execute("http://www.galneza.tv/api/3/list_heads.php?count=2&page="+page);	
		
		// The picture load runs alongside the list load, so codes 0 and 1 can arrive in either
		// order.
		new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>(){	
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(
					String... params) {
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						viewPagerData = ParserHandler.parseHeadLineViewPagerData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				handler.sendEmptyMessage(1);
				return viewPagerData;
			}
		}.execute("http://www.galneza.tv/api/3/list_head.php");
	}

	/**
	 * Runs on every code 1, building four new grids and a new pager adapter, so the previous grids
	 * are dropped.
	 */
	private void initViewPager() {		
		if(mContext != null) {
			viewPager_view1 = new GridView(mContext); 
			viewPager_view2 = new GridView(mContext); 
			viewPager_view3 = new GridView(mContext); 
			viewPager_view4 = new GridView(mContext);
			viewList = new ArrayList<View>(); 
			viewList.add(viewPager_view1); 
			viewList.add(viewPager_view2); 
			viewList.add(viewPager_view3); 
			viewList.add(viewPager_view4); 
			((ViewPager)main_content_layout.findViewById(R.id.headline_pic_pager)).setAdapter(new MyPagerAdapter(viewList));
		}
	}

	/**
	 * This replaces the whole list. A fresh adapter is built from listViewData and attached only
	 * when listViewData has rows; otherwise the list keeps its adapter and rows.
	 */
	private void initListViewData() {
		try {
			if(mContext != null) {
				if(!(listViewData == null || listViewData.isEmpty())) {
					adapter = new SampleAdapter(mContext);
					listview.setAdapter(adapter);
					for ( int i = 0; i < listViewData.size(); i++) {
						map = listViewData.get(i);
						thumbnail = map.get("litpic");
						title = map.get("title");
						type = getType(map.get("type"));
						summary = map.get("description");
						// Only the first 10 characters of senddate are kept; a shorter or missing
						// value throws, the catch below logs it, and rows added before it remain.
						date = (map.get("senddate")).substring(0, 10);
						// The click count gets a suffix appended, so "120" is shown as "120次".
						click = map.get("click")+"次";
						id = map.get("id");
						adapter.add(new SampleItem(thumbnail,title,type,summary,date,click,id));
					}
					setListViewHeight(listview);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG,e.toString());
		}
	}
	
	/**
	 * Appends the new page to the adapter built by an earlier code 0 instead of replacing it, so
	 * rows already shown keep their positions.
	 */
	private void initaddListViewData() {
		try {
			if(mContext != null) {
				if(!(listViewData == null || listViewData.isEmpty())) {
					for ( int i = 0; i < listViewData.size(); i++) {
						map = listViewData.get(i);
						thumbnail = map.get("litpic");
						title = map.get("title");
						type = getType(map.get("type"));
						summary = map.get("description");
						date = (map.get("senddate")).substring(0, 10);
						click = map.get("click")+"次";
						id = map.get("id");
						adapter.add(new SampleItem(thumbnail,title,type,summary,date,click,id));
					}
					setListViewHeight(listview);
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG,e.toString());
		}
	}
	
	/**
	 * Must run after initViewPager, which creates viewPager_view1; the handler calls them in that
	 * order.
	 */
	private void initViewPagerData() {
		try {
			if(mContext != null) {
				ViewPagerSampleAdapter adapter = new ViewPagerSampleAdapter(mContext);
				if(!(viewPagerData == null || viewPagerData.isEmpty())) {
					for ( int i = 0; i < viewPagerData.size(); i++) {
						map = viewPagerData.get(i);
						thumbnail = map.get("litpic");
						title = map.get("title");
						type = getType(map.get("type"));;
						adapter.add(new ViewPagerSampleItem(thumbnail,title,type));
						viewPager_view1.setAdapter(adapter);
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG,e.toString());
		}
	}
	
	/**
	 * The labels returned here are also what onItemClick compares against, so both places must
	 * change together; for example "video" becomes "[视频]", and an unknown type gives null.
	 */
	private String getType(String type){
		String str = null;
		if (type.equals("tv")){
			str = "[电视台]";
		} else if (type.equals("video")){
			str = "[视频]";
		} else if (type.equals("article")){
			str = "[新闻]";
		} else if (type.equals("images")){
			str = "[图片]";
		}
		return str;
	}
	
	/**
	 * 获取电视台详细信息
	 */
	private void getDetailTv(String id) {
		// Each detail task clears its entity first and posts its code only when parsing gave a
		// non-null result, so a failed tap opens nothing.
		new AsyncTask<String, Void, VideoEntity>(){	
			@Override
			protected VideoEntity doInBackground(
					String... params) {
				videoEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						videoEntity = ParserHandler.parseTvDetailData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				if (videoEntity != null) handler.sendEmptyMessage(2);
				return videoEntity;
			}
		}.execute("http://www.galneza.tv/api/3/detail_tv.php?id="+id);
	}
	
	/**
	 * 获取视频详细信息
	 */
	private void getDetailVideo(String id){
		new AsyncTask<String, Void, VideoEntity>(){	
			@Override
			protected VideoEntity doInBackground(
					String... params) {
				videoEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						videoEntity = ParserHandler.parseVideoDetailData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				if (videoEntity != null) handler.sendEmptyMessage(2);
				return videoEntity;
			}
		}.execute("http://www.galneza.tv/api/3/detail_video.php?id="+id);
	}

	/**
	 * 获取新闻详细信息
	 */
	private void getDetailNews(String id){
		// imgwidth is the screen width in density units minus h; for 1080 px at density 3.0 that
		// is 360 − 16 = 344.0, and float concatenation sends it as "344.0".
		int h=16;
		int width = Utils.getScreenWidth(getActivity());
		float density  = Utils.getScreenDensity(getActivity());     // 屏幕密度
		new AsyncTask<String, Void, NewsEntity>(){	
			@Override
			protected NewsEntity doInBackground(
					String... params) {
				newsEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						newsEntity= ParserHandler.parseNewsDetailData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				if (newsEntity != null) handler.sendEmptyMessage(3);
				return newsEntity;
			}
		}.execute("http://www.galneza.tv/api/3/detail_article.php?id="+id+"&imgwidth="+(width/density-h));
	}
	
	/**
	 * 获取图片详细信息
	 */
	private void getDetailImage(String id){
		new AsyncTask<String, Void, ImageEntity>(){	
			@Override
			protected ImageEntity doInBackground(
					String... params) {
				imageEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if(result != null) {
						imageEntity = ParserHandler.parsePhotoDetailData(result.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG,e.toString());
				}
				if (imageEntity != null) handler.sendEmptyMessage(4);
				return imageEntity;
			}
		}.execute("http://www.galneza.tv/api/3/detail_images.php?id="+id);
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The list tasks send their code even when the request or parse fails, and the list
			// then keeps its rows. The detail tasks send theirs only when an entity was read.
			switch(msg.what){
			case 0:
				initListViewData();
				break;
			case 1:
				// Order matters: initViewPagerData sets its adapter on the grid that initViewPager
				// creates.
				initViewPager();
				initViewPagerData();
				break;
			case 2:
				// startActivity needs the fragment attached, and a detail response can arrive
				// after it is detached.
				if (!isAdded()) break;
				Intent intent1 = new Intent(mContext,VideoBuffer.class); 
		        Bundle tempData1 = new Bundle(); 
		        // The extra key names here are what the receiving activities look up, so renaming
		        // one breaks that screen.
		        tempData1.putSerializable("videoEntity",videoEntity);
				intent1.putExtras(tempData1);
	            startActivity(intent1);
				break;
			case 3:
				if (!isAdded()) break;
				Intent intent2 = new Intent(mContext,InfoDetailsActivity.class); 
		        Bundle tempData2 = new Bundle(); 
		        tempData2.putSerializable("newsEntity",newsEntity);
		        intent2.putExtras(tempData2);
		        startActivity(intent2);
				break;
			case 4:
				if (!isAdded()) break;
				Intent intent3 = new Intent(mContext,PhotoActivity.class); 
		        Bundle tempData3 = new Bundle(); 
		        tempData3.putSerializable("imageEntity",imageEntity);
		        intent3.putExtras(tempData3);
	            startActivity(intent3);
				break;
			// Sent only by footer refresh, after the next page has been fetched.
			case 5:
				initaddListViewData();
				break;
			}
		};
	};

	//ListView对象的监听器实现  
	public OnItemClickListener mListener = new OnItemClickListener()  
	{  
	    @Override  
	    public void onItemClick(AdapterView<?> parent, View view, 
	    		int position, long id)  
	    {
	    	// The row's category label, not a separate type field, decides which detail request
	    	// runs.
	    	SampleItem item = adapter.getItem(position);
	    	if(mContext != null) {
				String mid= item.id;
				// String.valueOf turns a null label into "null", which matches no branch, so rows
				// of unknown type do nothing when tapped.
				String type = String.valueOf(item.category);
				Log.i("type",type);
				if(type.equals("[电视台]")){
					getDetailTv(mid);
				} else if(type.equals("[视频]")){
					getDetailVideo(mid);
				} else if(type.equals("[新闻]")){
					getDetailNews(mid);
				} else if(type.equals("[图片]")){
					getDetailImage(mid);
				}
	    	}
	    }  
	};

	/**
	 * Passing 0 as the resource is possible because getView inflates its own layout; a non-null
	 * convertView is reused and rebound.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			super(context, 0);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.main_listview_item_headline, null);
			}
			SmartImageView thumbnail = (SmartImageView) convertView.findViewById(R.id.headline_listview_item_thumbnail);
			thumbnail.setImageUrl(getItem(position).thumbnail);
			// The fade-in restarts each time a row is bound, including recycled rows scrolled back
			// into view.
			AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
			anim.setFillAfter(true);
			anim.setDuration(500);
			thumbnail.startAnimation(anim);
			TextView title = (TextView) convertView.findViewById(R.id.headline_listview_item_title);
			title.setText(getItem(position).title);
			TextView category = (TextView) convertView.findViewById(R.id.headline_listview_item_category);
			category.setText(getItem(position).category);
			TextView summary = (TextView) convertView.findViewById(R.id.headline_listview_item_summary);
			summary.setText(getItem(position).summary);
			TextView date = (TextView) convertView.findViewById(R.id.headline_listview_item_date);
			date.setText(getItem(position).date);
			TextView click = (TextView) convertView.findViewById(R.id.headline_listview_item_click);
			click.setText(getItem(position).click);
			return convertView;
		}
	}

	/**
	 * Immutable holder for one list row; category carries the label from getType and id the key
	 * sent to the detail request.
	 */
	private class SampleItem {
		private String thumbnail;
		private String title;
		private String category;
		private String summary;
		private String date;
		private String click;
		private String id;
		public SampleItem(String thumbnail,String title,String category,String summary,String date,String click,String id) {
			this.thumbnail = thumbnail;
			this.title = title;
			this.category = category;
			this.summary = summary;
			this.date = date;
			this.click = click;
			this.id = id;
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging waits one second before loading. page is incremented before the request, so the
		// request fetches the following page; it is given back when no rows arrive.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, with page 3 shown, this asks for page 4; if that page comes back
				// empty, page returns to 3, so the next pull asks for 4 again.
				page++;
				new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>(){
					@Override
					protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
						boolean rows = result != null && !result.isEmpty();
						if (!rows) page--;
						// Without a context the footer spinner is left as it is; the page
						// adjustment above still happens.
						if(mContext != null) {
							if (rows) Toast.makeText(mContext, "刷新成功，下划继续浏览！", Toast.LENGTH_SHORT).show();
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}
					@Override
					protected ArrayList<HashMap<String, String>> doInBackground(
							String... params) {
						// Cleared first so that a failed request leaves null and appends nothing,
						// rather than appending the previous page's rows again.
						listViewData = null;
						try {
							CommResult result = CommHandler.httpGet(params[0]);
							if(result != null) {
								listViewData = ParserHandler.parseHeadLineData(result.getMessage());
							}
						} catch (Exception e) {
							MyLog.e(TAG,e.toString());
						}
						// Code 5 appends rows instead of rebuilding. The existing rows stay and
						// the new page follows them; a failed page appends nothing.
						handler.sendEmptyMessage(5);
						return listViewData;
					}
				}.execute("http://www.galneza.tv/api/3/list_heads.php?count=2&page="+page);	
			}
		}, 1000);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Saved so that a failed refresh can put the counter back; with page 4 shown and
				// the refresh failing, page returns to 4 and the next footer asks for 5.
				final int shown = page;
				page = 1;
				new AsyncTask<String, Void, ArrayList<HashMap<String, String>>>(){
					@Override
					protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
						if (result == null || result.isEmpty()) page = shown;
						if(mContext != null) {
							SimpleDateFormat format = new SimpleDateFormat("HH:mm");
							String current_time = format.format(Calendar.getInstance().getTime());
							// The header shows the finish time as HH:mm, for example 09:05, and it
							// is updated whether or not the refresh returned rows.
							mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:" + current_time);
							if(mContext != null && result != null && !result.isEmpty()) {
								Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					protected ArrayList<HashMap<String, String>> doInBackground(
							String... params) {
						// Clearing first means a failed request leaves null, so code 0 keeps the
						// current rows instead of rebuilding from an older page.
						listViewData = null;
						try {
							CommResult result = CommHandler.httpGet(params[0]);
							if(result != null) {
								listViewData = ParserHandler.parseHeadLineData(result.getMessage());
							}
						} catch (Exception e) {
							MyLog.e(TAG,e.toString());
						}
						handler.sendEmptyMessage(0);
						return listViewData;
					}
				}.execute("http://www.galneza.tv/api/3/list_heads.php?count=2&page="+page);	
			}
		}, 0);
	}
}

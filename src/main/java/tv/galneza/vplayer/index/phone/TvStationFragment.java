/*
 * Shows a paged list of TV entries for the typeid passed in the arguments, with a two-item picture
 * banner above it and pull-to-refresh at both ends. Each load runs CommHandler.httpGet and
 * ParserHandler.parseTvStationData on an AsyncTask that writes the shared data field and then
 * posts a message to handler, which rebuilds (0) or appends to (2) the SampleAdapter on the UI
 * thread. Tapping an item fetches its detail into videoEntity the same way, and message 1 opens
 * VideoBuffer with it. onCreateView must build the pagers before the list and refresh view,
 * because both are found inside the tab1 page that initViewPager inflates.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.galneza.vplayer.activity.VideoBuffer;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.VideoEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.FileUtils;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

public class TvStationFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private static final String TAG = "TvStationFragment";
    private View tab1;
    private View view1,view2, view3, view4;
    private Context mContext;
    private TextView tvPicTitle, tvPicTitle1;
    private SmartImageView SmartimageView, SmartimageView1;
    private ListView listview1;
    /**
     * Written by background tasks and read by handler on the UI thread; each task assigns it
     * before posting its message, so the handler sees the page just fetched.
     */
    private ArrayList<VideoEntity> data = null;
    /**
     * Shared by the list-building loops, which leave it on the last row, and getDetailTv, whose
     * message 1 sends it to VideoBuffer.
     */
    private VideoEntity videoEntity;
    private List<View> viewList,viewList1;
    /**
     * Scratch fields refilled for every row before it is added to the adapter.
     */
    private String thumbnail, title, summary, date, click, id;
    private SampleAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    
    /**
     * page is 1-based; getData and header refresh reset it to 1, and footer refresh raises it by
     * one before building the URL and gives it back when that page brings nothing.
     */
    int page = 1;
    /**
     * Appended to every list URL; it stays empty when no arguments are given.
     */
    String typeid = "";
    String json = "";
    /**
     * Target file for the raw reply written during footer refresh; nothing in this class reads it
     * back.
     */
    String cache_filename = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main_content_layout = inflater.inflate(R.layout.main_content_layout_tv, null);
        setMenuOnClickListener(main_content_layout);
        
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            typeid = bundle.getString("typeid");
            Log.i("typeid", String.valueOf(typeid));
        }
        TextView tvTitle = (TextView) main_content_layout.findViewById(R.id.main_titlebar_title);
        // Calling equals on the literal keeps a null typeid safe; only "china" and "player" change
        // the title, other ids keep the layout's default text.
        if("china".equals(typeid)) {
        	tvTitle.setText(R.string.menu_title_china);
        } else if("player".equals(typeid)) {
	        	tvTitle.setText(R.string.menu_title_player);
        }
        
        if (isAdded()) {
            mContext = getActivity();
        }
        // initViewPager inflates tab1, so it must run before initListView and the refresh-view
        // lookup, which both search tab1.
        initImageView();
        initTextView();
        initViewPager(inflater);
        initListView();
        
        mPullToRefreshView = (PullToRefreshView)tab1.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        
        return main_content_layout;
    }
    
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) { 
        super.onActivityCreated(savedInstanceState);
        try {
			getData();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
	private void getData() throws IOException {
		// Every call restarts at the first page of 10 entries.
		page = 1;
		json = "http://www.videosite.example/api/3/list_tv.php?count=10" + "&page=" + page + "&typeid=" + typeid;
		
		
		new AsyncTask<String, Void, ArrayList<VideoEntity>>(){

			@Override
			protected ArrayList<VideoEntity> doInBackground(String... params) {

				try {
					// data is not cleared first, so on a failed request message 0 rebuilds from
					// whatever data already held, or leaves the list alone if that is null.
					CommResult result = CommHandler.httpGet(params[0]);
                    if (result != null) {
                        data = ParserHandler.parseTvStationData(result.getMessage());
                    }
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}                	
				
	            // Posted from the worker thread before returning; handleMessage then runs the UI
	            // work on the handler's thread.
	            handler.sendEmptyMessage(0);
	            return data;
			}
		}.execute(json);
        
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
                // startActivity needs an attached fragment, so a detail reply arriving after
                // detach is dropped.
                if (!isAdded()) break;
                Intent intent = new Intent(mContext, VideoBuffer.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("videoEntity", videoEntity);
                intent.putExtras(bundle);
                startActivity(intent);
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
     * Builds a fresh adapter, discarding earlier rows, so getData and header refresh always end
     * with just the new page. Banner slots take the first two entries; with a single entry the
     * second slot keeps its previous image and title.
     */
    private void initListViewData() {
    	try{
	    	if(mContext != null) {
	        	if(data != null && !data.isEmpty()) {
		        	adapter = new SampleAdapter(mContext);
		    		listview1.setAdapter(adapter); 
		        	for(int i=0; i<data.size(); i++) {
		        		videoEntity = data.get(i);
		    	    	thumbnail = videoEntity.getLitpic();
		    			title = videoEntity.getTitle();
		    			summary = videoEntity.getDescription();
		    			// Keeps the first ten characters of senddate; a shorter value throws, the
		    			// catch below logs it, and rows added before that stay because the adapter
		    			// is already attached.
		    			date = videoEntity.getSenddate().substring(0, 10);
		    			// The click count is shown with a unit suffix appended.
		    			click = String.valueOf(videoEntity.getClick())+"次";
		    			id = videoEntity.getId();
		    			Log.i("id", id);
		    			adapter.add(new SampleItem(thumbnail, title, summary,
		    					date, click, "", id));
		    			
		    		} 
			    	SmartimageView.setImageUrl(data.get(0).getLitpic());
		    		tvPicTitle.setText(data.get(0).getTitle());
		    		if (data.size() > 1) {
		    			SmartimageView1.setImageUrl(data.get(1).getLitpic());
		    			tvPicTitle1.setText(data.get(1).getTitle());
		    		}
		    		setListViewHeight(listview1);
	        	}
	        }
    	} catch (Exception e) {
    		MyLog.e(TAG, e.toString());
    	}
    } 
    
    /**
     * Appends to the adapter built by an earlier message 0; if none exists, add throws and the
     * catch logs it. The banner is replaced by the new page's first two entries, and setting the
     * adapter again redraws the grown list.
     */
    private void initaddListViewData() {
    	try{
	    	if(mContext != null && data != null && !data.isEmpty()) {
	    		for(int i=0; i<data.size(); i++) {
	        		videoEntity = data.get(i);
	    	    	thumbnail = videoEntity.getLitpic();
	    			title = videoEntity.getTitle();
	    			summary = videoEntity.getDescription();
	    			date = videoEntity.getSenddate().substring(0, 10);
	    			click = String.valueOf(videoEntity.getClick())+"次";
	    			id = videoEntity.getId();
	    			Log.i("id", id);
	    			adapter.add(new SampleItem(thumbnail, title, summary,
	    					date, click, "", id));
	    			
	    		}  
		    	SmartimageView.setImageUrl(data.get(0).getLitpic());
	    		tvPicTitle.setText(data.get(0).getTitle());
	    		if (data.size() > 1) {
	    			SmartimageView1.setImageUrl(data.get(1).getLitpic());
	    			tvPicTitle1.setText(data.get(1).getTitle());
	    		}
	    		listview1.setAdapter(adapter); 
	    		setListViewHeight(listview1);
	        }
    	} catch (Exception e) {
    		MyLog.e(TAG, e.toString());
    	}
    } 
    
    private void initListView() {
        listview1 = (ListView)tab1.findViewById(R.id.main_content_listview);
        listview1.setOnItemClickListener(mListener);
    }
    
    /**
     * tab1 is the only page of the main_content_tv_tab pager and holds the refreshable list. The
     * picture pager gets four item views, but only view1 and view2 get image and title references,
     * so view3 and view4 show their layout contents unchanged.
     */
    private void initViewPager(LayoutInflater inflater) {
		
		tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
		view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view2 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view3 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		view4 = inflater.inflate(R.layout.main_content_viewpager_item, null);
		tvPicTitle = (TextView) view1.findViewById(R.id.main_viewpager_item_title);
		tvPicTitle1 = (TextView) view2.findViewById(R.id.main_viewpager_item_title);;
		SmartimageView = (SmartImageView) view1.findViewById(R.id.main_viewpager_item_img);
	    SmartimageView1 = (SmartImageView) view2.findViewById(R.id.main_viewpager_item_img);

		viewList = new ArrayList<View>();  
		viewList.add(tab1);  
		
		viewList1 = new ArrayList<View>();  
		viewList1.add(view1); 
		viewList1.add(view2);  
		viewList1.add(view3);  
		viewList1.add(view4);  
		((ViewPager) main_content_layout.findViewById(R.id.tv_pic_pager)).setAdapter(new MyPagerAdapter(viewList1));
		
		viewPager = (ViewPager) main_content_layout.findViewById(R.id.main_content_tv_tab);
		
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		
		viewPager.setCurrentItem(0);  
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
    
    private void initTextView() {
    	TextView tv_channel_1 = (TextView) main_content_layout.findViewById(R.id.tv_channel_1);  
    	
		tv_channel_1.setOnClickListener(new MyOnClickListener(0));
    }
    
    private void initImageView() {
		imageView = (ImageView) main_content_layout.findViewById(R.id.main_content_tv_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		int screenW = Utils.getScreenWidth(getActivity());
		// Centers the cursor inside one sixth of the screen, using integer division: with screenW
		// 720 and bmpW 40, (120 - 40) / 2 gives offset 40.
		offset = (screenW / 6 - bmpW) / 2;
		Matrix matrix = new Matrix(); 
		matrix.postTranslate(offset, 0);  
		imageView.setImageMatrix(matrix);
    }
    
    /**
     * Looks the row up by position and loads its detail by id; the analytics event is recorded as
     * soon as the load starts, whether or not the detail later arrives.
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        	try{
	            SampleItem item = adapter.getItem(position);
	            if ( mContext != null) {
	            	String mid = item.id;
	                getDetailTv(mid);
	                MobclickAgent.onEvent(mContext, "TVOPENTIMES");
	            }
        	} catch (Exception e) {
        		MyLog.e(TAG, e.toString());
        	}
        }
    }; 
    
    private void getDetailTv(String id) {
        new AsyncTask<String, Void, VideoEntity>(){

			@Override
			protected VideoEntity doInBackground(String... params) {
				// Cleared first so a failed fetch cannot reopen the entry loaded by an earlier
				// tap.
				videoEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
                    if (result != null) {
                        videoEntity = ParserHandler.parseTvDetailData(result.getMessage());
                    }
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}

                // Message 1 opens the player only when the detail arrived and parsed.
                if (videoEntity != null) {
                    handler.sendEmptyMessage(1);
                }
				
				return videoEntity;
			}
        }.execute("http://www.videosite.example/api/3/detail_tv.php" + "?id=" + id);
    }

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is loaded after a 1000 ms delay on the refresh view's thread.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	page = page + 1;
            	json = "http://www.videosite.example/api/3/list_tv.php?count=10" + "&page=" + page + "&typeid=" + typeid;
    		
	    		new AsyncTask<String, Void, ArrayList<VideoEntity>>(){
	
	    			@Override
	    			protected ArrayList<VideoEntity> doInBackground(String... params) {
	
	    				data = null;
	    				try {
	    					CommResult result = CommHandler.httpGet(params[0]);
	                        if (result != null) {
	                            data = ParserHandler.parseTvStationData(result.getMessage());
	                            // Besides parsing, the raw reply is written to cache_filename.
	                            FileUtils.writeSDFile(cache_filename, result.getMessage());
	                        }
	    				} catch (Exception e) {
	    					MyLog.e(TAG, e.toString());
	    				}
	    				
	                    // Posted even when data is null or empty; initaddListViewData then changes
	                    // nothing.
	                    handler.sendEmptyMessage(2);
	    				return data;
	    			}
	
	    			@Override  
	    			protected void onPostExecute(ArrayList<VideoEntity> result) {
	    				// Gives the page back when nothing came: at page 3 the request asks for 4,
	    				// and an empty reply returns page to 3 so the next pull asks for 4 again.
	    				if (result == null || result.isEmpty()) page--;
	    				if(mContext != null) {
	    					// The toast appears for any non-null result, even an empty one; the
	    					// footer spinner is completed only while mContext is set.
	    					if (result != null) Toast.makeText(mContext, "刷新成功，下划继续浏览！", Toast.LENGTH_SHORT).show(); 
	    					mPullToRefreshView.onFooterRefreshComplete();
	    				}
	    			}	
	    		}.execute(json);
        }
    }, 1000);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Remembers the page count so a failed reload can restore it: with 4 pages loaded,
            	// page drops to 1 for the request and goes back to 4 if the reply is null or
            	// empty.
            	final int shown = page;
            	page = 1;
            	
            	new AsyncTask<String, Void, ArrayList<VideoEntity>>(){
	
	    			@Override
	    			protected ArrayList<VideoEntity> doInBackground(String... params) {
	
	    				// Cleared so a failed request posts message 0 with null data, and
	    				// initListViewData then keeps the rows already shown.
	    				data = null;
	    				try {
	    					CommResult result = CommHandler.httpGet(params[0]);
	                        if (result != null) {
	                            data = ParserHandler.parseTvStationData(result.getMessage());
	                        }
	    				} catch (Exception e) {
	    					MyLog.e(TAG, e.toString());
	    				}
	    				
	                    handler.sendEmptyMessage(0);
	    				return data;
	    			}
	
	    			@Override  
	    			protected void onPostExecute(ArrayList<VideoEntity> result) {
	    				if (result == null || result.isEmpty()) page = shown;
	    				// The header shows the completion time as hours and minutes of the current
	    				// local time.
	    				String current_time = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
	    				mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"+current_time);
	    				if(mContext != null && result != null) {
	    					Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show(); 
	    				}
	    			}	
	    		}.execute("http://www.videosite.example/api/3/list_tv.php?count=10" + "&page=" + page + "&typeid=" + typeid);
            	
            }
        }, 0);
	}
}

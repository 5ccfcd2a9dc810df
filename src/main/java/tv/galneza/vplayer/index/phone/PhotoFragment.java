/*
 * Shows a paged grid of photo entries loaded from a remote list request, with pull-down to reload
 * from the first page, pull-up to append the next page, and a tap that fetches the entry's detail
 * and opens it in PhotoActivity. Background tasks write the shared fields data and imageEntity,
 * then post a code to handler, which runs on the main thread. Code 0 rebuilds the adapter from
 * data, 2 appends data to the existing adapter, and 1 starts the detail screen with imageEntity.
 * The views found in onCreateView must exist before the first load from onActivityCreated posts
 * code 0.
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
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tv.galneza.vplayer.activity.PhotoActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.view.PullToRefreshView;

/**
 * Serves as both pull listener types for the refresh view set up in onCreateView.
 */
@SuppressLint("SimpleDateFormat")
public class PhotoFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "PhotoFragment";

	private Context mContext;

	private List<View> viewList;// tab页面列表
	private View tab1;// 第一个tab页面
	public View main_content_layout;

	/**
	 * Holds the result of the latest list request; it is written on a background thread and read
	 * by handler cases 0 and 2, so each request replaces what the previous one left.
	 */
	private ArrayList<ImageEntity> data = null;
	/**
	 * Shared by the row loops as a per-row cursor and by the detail request, whose parsed result
	 * case 1 sends.
	 */
	private ImageEntity imageEntity = null;

	/**
	 * These four fields are scratch values that each loop pass overwrites before building a
	 * SampleItem.
	 */
	private String thumbnail;
	private String title;
	private String date;
	private String id;

	private PhotoFragment.SampleAdapter adapter;
	private GridView gridview1;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * Page number of the last list request. E.g. after two footer pulls that both return rows it
	 * is 3; a header pull sets it back to 1.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main_content_layout = inflater.inflate(
				R.layout.main_content_layout_photo, null);
		setMenuOnClickListener(main_content_layout);
		TextView title = (TextView) main_content_layout
				.findViewById(R.id.main_titlebar_title);
		title.setText(R.string.menu_title_photo);

		// When the fragment is not attached, mContext stays null and both grid-filling methods
		// then add nothing.
		if (isAdded()) {
			mContext = getActivity();
		}

		// initViewPager inflates tab1, which initGridView and the refresh view lookup read, so it
		// must run before them.
		initImageView();
		initTextView();
		initViewPager(inflater);
		initGridView();

		mPullToRefreshView = (PullToRefreshView) tab1
				.findViewById(R.id.main_refresh_photo);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		return main_content_layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getData();
	}

	private void getData() {
		page = 1;
		new AsyncTask<String, Void, ArrayList<ImageEntity>>() {

			@Override
			protected ArrayList<ImageEntity> doInBackground(String... params) {

				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (result != null) {
						data = ParserHandler.parsePhotoData(result.getMessage());
					}
				} catch (Exception e) {
					// data is not cleared first, so after a failure message 0 still follows and
					// the grid is rebuilt from whatever data held before.
					MyLog.e(TAG, e.toString());
				}
				// 发送消息给主线程，网络数据已经返回
				handler.sendEmptyMessage(0);
				return data;
			}

		}.execute("http://www.media-site.example/api/3/list_images.php?&count=10&page=" + page);
	}

	/**
	 * 根据网络返回的数据和适配器初始化GridView
	 */
	private void initGridViewData() {
		// A new adapter is set each time, so the grid shows only this page; null or empty data
		// leaves the previous adapter and rows in place.
		try {

			if (mContext != null) {

				if (data != null && !data.isEmpty()) {
					adapter = new SampleAdapter(mContext);
					gridview1.setAdapter(adapter);
					for (int i = 0; i < data.size(); i++) {
						imageEntity = data.get(i);
						thumbnail = imageEntity.getLitpic();
						title = imageEntity.getTitle();
						// Keeps only the first ten characters of the send date. A shorter value
						// throws, and the catch below logs it, leaving the rows before it.
						date = imageEntity.getSenddate().substring(0, 10);
						id = imageEntity.getId();

						adapter.add(new PhotoFragment.SampleItem(thumbnail,
								title, date, id));
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	/**
	 * 将网络返回的数据追加到GridView的适配器中
	 */
	private void initaddGridViewData() {
		try {
			// Rows go onto the adapter set by an earlier initGridViewData that had rows; no new
			// adapter is made here.
			if (mContext != null && data != null) {

				if (data != null && !data.isEmpty()) {
					for (int i = 0; i < data.size(); i++) {
						imageEntity = data.get(i);
						thumbnail = imageEntity.getLitpic();
						title = imageEntity.getTitle();
						date = imageEntity.getSenddate().substring(0, 10);
						id = imageEntity.getId();

						adapter.add(new PhotoFragment.SampleItem(thumbnail,
								title, date, id));
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}

	private void initGridView() {
		gridview1 = (GridView) tab1.findViewById(R.id.photo_content_gridview);

		gridview1.setOnItemClickListener(mListener);
	}

	/**
	 * 初始化ViewPager
	 * 
	 * @param inflater
	 *            LayoutInflater,用于初始化布局
	 */
	private void initViewPager(LayoutInflater inflater) {
		// tab1 is the only page, so the pager always stays at index 0.
		tab1 = inflater.inflate(R.layout.photo_gridview, null);

		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(tab1);
		viewPager = (ViewPager) main_content_layout
				.findViewById(R.id.main_content_photo_tab);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * TextView跳转
	 */
	private void initTextView() {
		TextView view1 = (TextView) main_content_layout
				.findViewById(R.id.photo_channel_1);
		view1.setOnClickListener(new MyOnClickListener(0));
	}

	/**
	 * 加载游标图片，并设置其初始位置
	 */
	private void initImageView() {
		imageView = (ImageView) main_content_layout
				.findViewById(R.id.main_content_tv_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();// 获取图片宽度
		int screenW = Utils.getScreenWidth(getActivity());// 获取分辨率宽度
		// Centres the cursor within one fifth of the screen width. E.g. a 720-pixel screen and a
		// 44-pixel cursor give (144 - 44) / 2 = 50.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置游标初始位置
	}

	/**
	 * 点击适配器跳转
	 */
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// position indexes the adapter's rows, whose id field is the key sent to the
				// detail request.
				PhotoFragment.SampleItem item = adapter.getItem(position);
				if (mContext != null) {
					String mid = item.id;
					getDetailPhoto(mid);
					// The analytics event is counted only when a context exists, alongside the
					// detail request.
					MobclickAgent.onEvent(mContext, "PHOTOOPENTIMES");
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString());
			}
		}
	};

	/**
	 * 点击图片列表获取图片详情
	 * 
	 * @param id
	 */
	private void getDetailPhoto(String id) {
		new AsyncTask<String, Void, ImageEntity>() {

			@Override
			protected ImageEntity doInBackground(String... params) {

				// Cleared before the request, so an entity parsed for an earlier tap is never sent
				// again.
				imageEntity = null;
				try {
					CommResult result = CommHandler.httpGet(params[0]);
					if (result != null) {
						// Writes the shared field that case 1 puts into the Intent. If the request
						// fails, the field stays null and nothing opens.
						imageEntity = ParserHandler.parsePhotoDetailData(result
								.getMessage());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.toString());
				}
				if (imageEntity != null) {
					handler.sendEmptyMessage(1);
				}
				return imageEntity;
			}

		}.execute("http://www.media-site.example/api/3/detail_images.php?id=" + id);
	}

	/**
	 * 底部刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A delay of 0 queues the load on the view's thread after the current touch handling
		// returns.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number is bumped before the URL is built, so the request fetches the
				// next page; onPostExecute gives it back when that page brings nothing.
				page++;
				new AsyncTask<String, Void, ArrayList<ImageEntity>>() {

					@Override
					protected ArrayList<ImageEntity> doInBackground(
							String... params) {
						// Cleared first so a failure leaves null: onPostExecute then gives the
						// page back and case 2 adds nothing.
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parsePhotoData(result
									.getMessage());
						}
						// 发送消息给主线程，网络数据已经返回
						handler.sendEmptyMessage(2);
						return data;
					}

					@Override
					protected void onPostExecute(ArrayList<ImageEntity> result) {
						// E.g. page 3 returns no rows, so page drops back to 2 and the next pull
						// asks for page 3 again.
						if (result == null || result.isEmpty()) page--;
						if (mContext != null) {
							// The toast shows for any non-null result, an empty page included.
							if (result != null) Toast.makeText(mContext, "刷新成功，下划继续浏览！",
									Toast.LENGTH_SHORT).show();
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}

				}.execute("http://www.media-site.example/api/3/list_images.php?&count=10&page=" + page);
			}
		}, 0);
	}

	/**
	 * 顶部刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 and sending what 0 replaces the whole list, dropping any
				// appended pages; a failed request leaves data null, the grid as it is and the page given
				// back.
				final int shown = page;
				page = 1;
				new AsyncTask<String, Void, ArrayList<ImageEntity>>() {

					@Override
					protected ArrayList<ImageEntity> doInBackground(
							String... params) {
						data = null;
						CommResult result = CommHandler.httpGet(params[0]);
						if (result != null) {
							data = ParserHandler.parsePhotoData(result
									.getMessage());
						}
						handler.sendEmptyMessage(0);
						return data;
					}

					@Override
					protected void onPostExecute(ArrayList<ImageEntity> result) {
						// E.g. with pages up to 3 appended, a failed reload puts page back to 3 so
						// the next footer pull asks for page 4.
						if (result == null || result.isEmpty()) page = shown;
						Calendar calendar = Calendar.getInstance();
						Date d = calendar.getTime();
						// The time label uses the device's current hour and minute.
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						String current_time = sdf.format(d);
						// Unlike the footer path, the header is completed whether or not a context
						// exists.
						mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:"
								+ current_time);
						if (mContext != null && result != null) {
							Toast.makeText(mContext, "刷新成功!",
									Toast.LENGTH_SHORT).show();
						}
					}

				}.execute("http://www.media-site.example/api/3/list_images.php?&count=10&page=" + page);
			}
		}, 0);
	}

	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initGridViewData();// 初始化GridView中的数据
				break;

			case 1:
				// Skipped when the fragment is detached, since startActivity needs an attached
				// fragment.
				if (!isAdded()) break;
				Intent intent = new Intent(mContext, PhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("imageEntity", imageEntity);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case 2:
				initaddGridViewData();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 定义gridview的单元项内容
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		/**
		 * The layout id 0 is never used because getView inflates its own row layout.
		 */
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their earlier children, which are rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.photo_gridview_item, null);
			}

			SmartImageView thumbnail = (SmartImageView) convertView
					.findViewById(R.id.gridview_item_img);
			thumbnail.setImageUrl(getItem(position).thumbnail);
			// 图片显示渐变效果
			AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
			// Keeps the image fully opaque after the fade; the fade replays on every bind,
			// recycled views included.
			animation.setFillAfter(true);
			animation.setDuration(500);
			thumbnail.startAnimation(animation);

			TextView title = (TextView) convertView
					.findViewById(R.id.gridview_item_title);
			title.setText(getItem(position).title);

			TextView date = (TextView) convertView
					.findViewById(R.id.gridview_item_date);
			date.setText(getItem(position).date);

			return convertView;
		}

	}

	/**
	 * Holds one grid row; id is the value the click listener passes to getDetailPhoto.
	 */
	private class SampleItem {
		private String thumbnail;
		private String title;
		private String date;
		private String id;

		public SampleItem(String thumbnail, String title, String date,
				String id) {
			this.thumbnail = thumbnail;
			this.title = title;
			this.date = date;
			this.id = id;
		}
	}

}

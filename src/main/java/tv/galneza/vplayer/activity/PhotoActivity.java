/*
 * Shows a full-screen, swipeable gallery of the images of one ImageEntity from the launching
 * intent, with its title, date, body and an "n/total" counter. onCreate strips brackets,
 * backslashes and quotes from the entity's image-URL string and splits it on commas.
 * ImagePagerAdapter builds one ImageViewTouch per page and keeps it in a position-keyed map, which
 * the touch and page-change code read to find the current and previous image. One touch listener
 * on the pager feeds each event to the gesture detector (pan, tap, double tap), the scale detector
 * (pinch) and the pager itself. The flags mOnScale and mOnPagerScoll keep these from acting on the
 * same touch, and a single tap fades the text overlays in or out.
 */
package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.utils.FileUtils;
import tv.galneza.vplayer.utils.GestureDetector;
import tv.galneza.vplayer.utils.ImageDownLoader;
import tv.galneza.vplayer.utils.ImageViewTouch;
import tv.galneza.vplayer.utils.ScaleGestureDetector;
import tv.galneza.vplayer.utils.Utils;
import tv.galneza.vplayer.utils.ViewPager;

public class PhotoActivity extends Activity implements View.OnClickListener{
	private FileUtils fileUtils;
	private Handler handler = null;
	private ImageView ivLeft;
	private ImageView ivRight;
	private TextView tvBody;
	private TextView tvNumber;
	private TextView tvTitle;
	private TextView tvTitleTwo;
	private TextView tvDate;
	
	/**
	 * Image URLs after cleanup and splitting; its length is both the adapter's page count and the
	 * counter's total.
	 */
	private String[] array;
	private String title;
	private String date;
	private String body;
	/**
	 * True between onStop and onStart; while set, dispatchTouchEvent swallows every touch and the
	 * scroll and double-tap handlers return early.
	 */
	private boolean mPaused;
	private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500; 
	private static final int PAGER_MARGIN_DP = 40;
	/**
	 * Set when a pinch begins and cleared 300 ms after it ends; while true the gesture detector
	 * gets no events and the pager is not fed touches.
	 */
	private boolean mOnScale = false;
	/**
	 * True while the pager is dragged or scrolled; while true neither detector receives touches.
	 */
	private boolean mOnPagerScoll = false;
	/**
	 * Tracks whether the text overlays are visible, so a single tap knows whether to hide or show
	 * them.
	 */
	private boolean mControlsShow = true;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector; 
	private ViewPager mViewPager;
	private ImagePagerAdapter mPagerAdapter;
	/**
	 * Zero-based index of the shown page; the counter displays it plus one.
	 */
	private int mPosition;
	/**
	 * Copies the entity's texts into the views; it touches views, so it must run on the UI thread,
	 * which is why it goes through handler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			tvTitle.setText(title);
			tvDate.setText(date);
			tvBody.setText(body);
			tvTitleTwo.setText(title);
		}
	};
	
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position,int prePosition) {
			//重置收缩一个前的操作
			ImageViewTouch preImageView= mPagerAdapter.views.get(prePosition);
			if(preImageView != null){
				preImageView.setImageBitmapResetBase(preImageView.mBitmapDisplayed.getBitmap(), true);
			}				
			mPosition = position;
			updateShowInfo();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	// Every scroll callback sets the flag; only onPageScrollStateChanged clears it again.
        	mOnPagerScoll = true;
        }

        public void onPageScrollStateChanged(int state) {
        	// Dragging marks the pager as scrolling. Every other state clears the flag, so the
        	// gesture and scale detectors get touches again.
        	if(state == ViewPager.SCROLL_STATE_DRAGGING){
        		mOnPagerScoll = true;
        	}else if(state == ViewPager.SCROLL_STATE_SETTLING){
        		mOnPagerScoll = false;
        	}else{
        		mOnPagerScoll = false;
        	}
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		
		Bundle bundle = getIntent().getExtras(); 
		ImageEntity iEntity = null;
		// The extras may be absent; the entity is expected under the key "imageEntity".
		if(bundle != null){  
			iEntity = (ImageEntity) bundle.get("imageEntity"); 
		}  
		// Turns a list-shaped string into a comma-separated one, e.g. ["a.jpg","b.jpg"] becomes
		// a.jpg,b.jpg; removing backslashes also turns escaped slashes into plain ones.
		String imgurlTemp = iEntity.getImgurls().replace("[", "").replace("]", "").replace("\\", "").replace("\"", "");   
		title = iEntity.getTitle();
		// Keeps only the first 10 characters of the send date; substring throws if the string is
		// shorter.
		date = iEntity.getSenddate().substring(0, 10);
		body = iEntity.getBody();
			
		// A string with no comma gives a one-element array, so there is always at least one page.
		array = imgurlTemp.split(",");
	
		fileUtils = new FileUtils(this);
		// Bound to the main thread's looper; it must exist before initView, which posts to it from
		// a background thread.
		handler = new Handler();
		
		// Must come first: it assigns mViewPager and the text views that the adapter setup and
		// updateShowInfo use.
		initView();
		mPagerAdapter = new ImagePagerAdapter(array);
		
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// The listener goes on the pager itself and consumes every event, forwarding to the pager
		// only when it chooses.
		setupOnTouchListeners(mViewPager);
		
		mPosition = 0;
		mViewPager.setCurrentItem(mPosition);
		updateShowInfo();
	}
	private void updateShowInfo() {
		if (array.length>0) {
			tvNumber.setText(String.format("%d/%d", mPosition+1,array.length));
		}
	}

	private void initView() {
		mViewPager = ((ViewPager) findViewById(R.id.photo_image_pager));
		float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding, e.g. 40 dp at density 2.0 gives 80.5, truncated to
        // 80 px.
        int marginPx = (int) (PAGER_MARGIN_DP * density + 0.5f);
        mViewPager.setPageMargin(marginPx);
		
		tvTitle = (TextView) findViewById(R.id.photo_image_title);
		tvDate = (TextView) findViewById(R.id.photo_image_date);
		tvTitleTwo=(TextView) findViewById(R.id.photo_image_titleTwo);
		tvNumber = (TextView) findViewById(R.id.photo_image_number);
		tvBody = (TextView) findViewById(R.id.photo_image_body);
		// Lets a long body scroll inside its own TextView.
		tvBody.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		ivLeft = (ImageView) findViewById(R.id.second_titlebar_btnleft);
		ivRight = (ImageView) findViewById(R.id.second_titlebar_btnright);
		
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		
		// The thread only posts runnable to the main-thread handler, so the texts are set on the
		// UI thread after onCreate returns.
		new Thread(){
			@Override
			public void run() {
				handler.post(runnable);
			}
		}.start();
	}
	
	/**
	 * Attaches the on touch listener to the root view
	 * @param root : the root view
	 */
	private void setupOnTouchListeners(View root) {
		// The scale detector is created only on API level 7 and up; the same check in onTouch
		// keeps the null field from being used on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			mScaleGestureDetector = new ScaleGestureDetector(this, 
					new MyOnScaleGestureListener());
		}
		
		mGestureDetector = new GestureDetector(this, 
										new MyGestureListener());
			
		View.OnTouchListener listener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The gesture detector is skipped during a pinch or page drag, so those touches do
				// not also pan or count as taps.
				if(!mOnScale && !mOnPagerScoll)
					mGestureDetector.onTouchEvent(event);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					if(!mOnPagerScoll)
						mScaleGestureDetector.onTouchEvent(event);	
				}
				
				// The pager gets the event unless the mapped image overflows the view on both
				// sides (0.1 px tolerance). With view width 720, a rect from -50 to 900 pans the
				// image, while 0 to 720 lets the pager swipe.
				ImageViewTouch imageView = getCurrentImageView();
				if(imageView != null){
					if(!mOnScale){
						try {
							Matrix m = imageView.getImageViewMatrix();
							RectF rect = new RectF(0, 0,
									imageView.mBitmapDisplayed.getBitmap().getWidth(),
									imageView.mBitmapDisplayed.getBitmap().getHeight());
							m.mapRect(rect);
							if(!(rect.right>imageView.getWidth()+0.1 && rect.left<-0.1)){
								try{
									// An ArrayIndexOutOfBoundsException from the pager's touch
									// handling is swallowed and that event is dropped.
									mViewPager.onTouchEvent(event);
								}catch(ArrayIndexOutOfBoundsException e){
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Consuming every event means the pager sees touches only through the forwarding
				// above.
				return true;
			}
		};		
		root.setOnTouchListener(listener);
	}
	
	/**
	 * Returns null when the current page has no entry, e.g. if instantiateItem failed for it.
	 */
	private ImageViewTouch getCurrentImageView(){
		 return mPagerAdapter.views.get(mViewPager.getCurrentItem());
	}
	
	public void showViews(){
		// One fade from transparent to opaque over 500 ms is shared by all five overlays;
		// fillAfter keeps the final alpha.
		AlphaAnimation animation = new AlphaAnimation(0, 1);  
		animation.setFillAfter(true);
		animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
		tvBody.startAnimation(animation);
		tvDate.startAnimation(animation);
		tvNumber.startAnimation(animation);
		tvTitle.startAnimation(animation);
		tvTitleTwo.startAnimation(animation);
		
		mControlsShow = true;
		
		tvBody.setVisibility(View.VISIBLE);
		tvDate.setVisibility(View.VISIBLE);
		tvNumber.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitleTwo.setVisibility(View.VISIBLE);
	}
	
	public void hideViews(){
		// Mirror of showViews; INVISIBLE keeps the overlays' layout space, so nothing shifts when
		// they hide.
		AlphaAnimation animation = new AlphaAnimation(1, 0);  
		animation.setFillAfter(true);
		animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
		tvBody.startAnimation(animation);
		tvDate.startAnimation(animation);
		tvNumber.startAnimation(animation);
		tvTitle.startAnimation(animation);
		tvTitleTwo.startAnimation(animation);
		
		mControlsShow = false;
		
		tvBody.setVisibility(View.INVISIBLE);
		tvDate.setVisibility(View.INVISIBLE);
		tvNumber.setVisibility(View.INVISIBLE);
		tvTitle.setVisibility(View.INVISIBLE);
		tvTitleTwo.setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.second_titlebar_btnleft:
				finish();
			break;
			case R.id.second_titlebar_btnright:
				Log.i("aaaaa", "aaaa");
				// Inflates the details layout into a dialog and edits its window attributes in
				// place before showing: x is set to the screen width, y to minus the screen height
				// plus 20 px.
				LinearLayout boxLayout =(LinearLayout)LayoutInflater.from(PhotoActivity.this).inflate(R.layout.photo_btnright_details, null);
				Dialog alertDialog = new AlertDialog.Builder(PhotoActivity.this).
						setView(boxLayout).
						create();
				 	Window window = alertDialog.getWindow();
				    WindowManager.LayoutParams layoutParams = window.getAttributes();
				    layoutParams.x=Utils.getScreenWidth(PhotoActivity.this);
				    layoutParams.y= -Utils.getScreenHeight(PhotoActivity.this)+20;
				    alertDialog.show();		
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		mPaused = false;
	}
	@Override
	public void onStop() {
		super.onStop();
		mPaused = true;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the activity is stopped, touches are consumed without being dispatched.
		if (mPaused)
			return true;
		return super.dispatchTouchEvent(ev);
	}
	@Override
    protected void onDestroy() {
        // Recycles the current page's bitmap here, since it may not go through destroyItem; the
        // drawable is cleared first so the view no longer references the bitmap being recycled.
        ImageViewTouch imageView = getCurrentImageView();
        if(imageView != null && imageView.getDrawable() != null){
        	imageView.setImageDrawable(null);
        	if (imageView != null) {
				imageView.mBitmapDisplayed.recycle();
				imageView.clear();
			}
        }
        super.onDestroy();
    }
	
	public void onResume() {
		super.onResume();	
		// Paired with the onPause call so Umeng analytics can track this screen's session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Handles pan, single tap and double tap on the current page's image.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, 
                float distanceY) {
	    	
	    	// During a pinch, scrolls are consumed without panning.
	    	if(mOnScale)
				return true;
	    	
	        if (mPaused)
	            return false;
	        ImageViewTouch imageView = getCurrentImageView();
	        if (imageView == null)
	            return true;
	        // Pans by the negated scroll distances, then re-centers on both axes.
	        imageView.panBy(-distanceX, -distanceY);
	        imageView.center(true, true);
	        return true;
	    }
	    
	    @Override
	    public boolean onUp(MotionEvent e) {
		    	return super.onUp(e);
	    }
	    
	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent e) {
	    	
	    	 if (mControlsShow) {
                 hideViews();
         	} else {
                 showViews();
         	}

	    	 // Returning false leaves the tap unconsumed after toggling the overlays.
	    	 return false;
	    }
	    
	    @Override
	    public boolean onDoubleTap(MotionEvent e) {

	    	try {
	    		if (mPaused)
	    			return false;
	    		
	    		ImageViewTouch imageView = getCurrentImageView();
	    		if (imageView == null)
	    			return true;
	        
	    		// Two zoom toggles. If the base zoom is below 1, a scale above 2 zooms to 1,
	    		// otherwise to 3x at the tap. If not, the midpoint of min and max decides: with
	    		// min 1 and max 4 (midpoint 2.5), scale 3 zooms to 1 and scale 1.2 zooms to 4 at
	    		// the tap.
	    		if(imageView.mBaseZoom<1){
    	    		if(imageView.getScale()>2){
    	    			imageView.zoomTo(1);
    	    		}else{
    	    			imageView.zoomToPoint(3f, e.getX(), e.getY());
    	    		}
	    		}else{
    	    		if(imageView.getScale() > (imageView.mMinZoom+imageView.mMaxZoom)/2){
    	    			imageView.zoomTo(imageView.mMinZoom);
    	    		}else{
    	    			imageView.zoomToPoint(imageView.mMaxZoom, e.getX(), e.getY());
    	    		}
	    		}	                
                return true;	        
			} catch (Exception e2) {
				// Any exception while zooming makes the double tap report itself unhandled.
				return false;
			}
	    }
	}
	
	/**
	 * onScale applies the pinch live and stores the latest scale and focus; onScaleEnd clamps them
	 * to the image's zoom range.
	 */
	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Carry the values from the last onScale call to onScaleEnd.
         */
        float currentScale, currentMiddleX, currentMiddleY;
	    @Override
      	public void  onScaleEnd(ScaleGestureDetector detector){
	    	ImageViewTouch imageView = getCurrentImageView();     	
      		if(imageView != null){     			

      			// Above max the image animates back, e.g. max 4 and scale 5 animate by 5/4 = 1.25
      			// down to 1, then the value is set to 4. Below min it animates from the scale up
      			// to min; within range the scale is applied as is.
      			if(currentScale > imageView.mMaxZoom){
      				imageView.zoomToNoCenterWithAni(currentScale/imageView.mMaxZoom,
      						1, currentMiddleX, currentMiddleY);
      				currentScale = imageView.mMaxZoom;
      				imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
      			}else if(currentScale < imageView.mMinZoom){
      				imageView.zoomToNoCenterWithAni(currentScale,
      						imageView.mMinZoom, currentMiddleX, currentMiddleY);
      				currentScale = imageView.mMinZoom;
      				imageView.zoomToNoCenterValue(currentScale, currentMiddleX, currentMiddleY);
      			}else{
      				imageView.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
      			}
      			
				imageView.center(true, true); 
      			// mOnScale stays set 300 ms longer, so touches right after the pinch still skip
      			// the gesture detector and the pager.
      			imageView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mOnScale = false;
					}
				}, 300);
      		}
      	}
      	
      	@Override
      	public boolean  onScaleBegin(ScaleGestureDetector detector){
      		mOnScale = true;
      		return true;
      	}
      	
      	@Override
      	public boolean onScale(ScaleGestureDetector detector,float centerX,float centerY){
      		ImageViewTouch imageView = getCurrentImageView();     		
      		if(imageView != null){
      			// The new scale is the current scale times the detector's factor, e.g. 2.0 × 1.1 =
      			// 2.2; it is applied only while the detector reports a gesture in progress.
      			currentScale = imageView.getScale()*detector.getScaleFactor();
      			currentMiddleX = centerX;
      			currentMiddleY = centerY;
      			if(detector.isInProgress())
      			imageView.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);

      		}
      		return true;
        }	
    }
	
	/**
	 * Creates one zoomable image view per URL and tracks the live ones by position.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private String[] imageThumbUrls;
		private LayoutInflater layoutInflater;
		private ImageDownLoader mImageDownLoader;

		
		/**
		 * Filled in instantiateItem and emptied in destroyItem; the activity reads it to find the
		 * current and previous page views.
		 */
		public Map<Integer,ImageViewTouch> views=new HashMap<Integer,ImageViewTouch>();
		
		public ImagePagerAdapter(String[] imageThumbUrls) {
			super();
			this.imageThumbUrls = imageThumbUrls;
			layoutInflater = LayoutInflater.from(PhotoActivity.this);
			mImageDownLoader = new ImageDownLoader(PhotoActivity.this);
		}

		@Override
		public int getCount() {
			return imageThumbUrls.length;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageViewTouch itself.
			return arg0 == ((ImageViewTouch) arg1);
		}
		
		@Override
		public void startUpdate(View container) {
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {
			ImageViewTouch imageView = null;
			try{
				final String mImageUrl = imageThumbUrls[position];
				imageView = (ImageViewTouch) layoutInflater.inflate(R.layout.photo_image_item, null);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setBackgroundColor(Color.BLACK);
				imageView.setFocusableInTouchMode(true);		
				final ImageViewTouch loadedView = imageView;
				// The bitmap returned here is shown at once with a base reset; the listener later
				// sets the loaded bitmap, or the backgroundpic drawable if none arrived.
				Bitmap bitmapcover = mImageDownLoader.downloadImage(mImageUrl,new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (null != loadedView && bitmap != null) {
							loadedView.setImageBitmap(bitmap);
						} else {
							loadedView.setImageDrawable(getResources()
									.getDrawable(R.drawable.backgroundpic));
						}
					}
				});		
				imageView.setImageBitmapResetBase(bitmapcover, true);
				((ViewPager) container).addView(imageView);
				views.put(position, imageView);
			}catch(Exception e){
				// On any failure the page object becomes null and nothing is added to the map.
				e.printStackTrace();
				imageView = null;
			}
			return imageView;
		}
		public void finishUpdate(View container) {
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Recycles the page's bitmap, clears the view, then removes it from the pager and from
			// the map.
			ImageViewTouch imageView = (ImageViewTouch) object;
			imageView.mBitmapDisplayed.recycle();
			imageView.clear();
			((ViewPager) container).removeView(imageView);
			views.remove(position);
		}
		
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		/**
		 * No adapter state is saved, so nothing is restored.
		 */
		public Parcelable saveState() {
			return null;
		}
		
	}
}

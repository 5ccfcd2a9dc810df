/*
 * Robolectric tests of PhotoActivity's image pager: captions, paging by swipe, tap and double-tap
 * zoom, pinch zoom, and image loading from the stub server. The open helper builds an ImageEntity
 * whose image list is a JSON array of the given URLs and starts the activity with it. The page
 * helper reads, by reflection, the ImageViewTouch that the pager adapter keeps for a position. The
 * tap, fingers and pinch helpers build raw MotionEvents for the custom ViewPager, and idleFor then
 * lets timed work such as tap timeouts and zoom animations run. Loaded images stay cached across
 * opens, and the loading tests depend on that.
 */
package tv.galneza.vplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.utils.ImageViewTouch;
import tv.galneza.vplayer.utils.ViewPager;

/**
 * PhotoActivity with the images of gallery 501 in the stub server's data (photo1..3.png, 48x32).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	/**
	 * Base of the image URLs used by most tests. One test uses another host so that its image is
	 * not yet cached.
	 */
	private static final String SITE = "http://www.media-site.example/uploads/";

	private ApiServer server;
	private PhotoActivity activity;

	/** Opens PhotoActivity the way PhotoFragment does, with imgurls as ParserHandler keeps them. */
	private void open(String... urls) {
		server = TestSupport.server();
		// The page count follows the JSON array of URLs, so three URLs give the "1/3" label.
		ImageEntity entity = new ImageEntity("501", "6", "Photos 1", "p501", "2015-06-01 11:00:00",
				"Gallery 1 from the course", urls[0], new JSONArray(Arrays.asList(urls)).toString(), "", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
				.putExtra("imageEntity", entity);
		activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
	}

	private void openGallery() {
		open(SITE + "photo1.png", SITE + "photo2.png", SITE + "photo3.png");
		// The gallery counts as ready once page 0 has a view and that view has a bitmap displayed.
		TestSupport.waitFor(() -> page(0) != null && page(0).mBitmapDisplayed.getBitmap() != null);
	}

	private ImageViewTouch page(int position) {
		// Both the adapter field and its views map are private, so they are read by reflection. A
		// position whose view was never created gives null.
		Object adapter = ReflectionHelpers.getField(activity, "mPagerAdapter");
		Map<Integer, ImageViewTouch> views = ReflectionHelpers.getField(adapter, "views");
		return views.get(position);
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.photo_image_pager);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A single-pointer event at (x, y), recycled once the pager has dispatched it.
	 */
	private void touch(int action, long downTime, long eventTime, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		pager().dispatchTouchEvent(event);
		event.recycle();
	}

	/** One tap at (x, y); the looper clock stays where it is, so no tap timeout runs yet. */
	private void tap(long downTime, float x, float y) {
		touch(MotionEvent.ACTION_DOWN, downTime, downTime, x, y);
		// The up event comes 50 ms after the down by event time, well inside the time a press may
		// last and still count as a tap.
		touch(MotionEvent.ACTION_UP, downTime, downTime + 50, x, y);
	}

	/** Two fingers on a horizontal line through (x, y), each half apart from it. */
	private void fingers(long downTime, long time, int action, int count, float x, float y, float half) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits half to the left of x and pointer 1 half to the right, so the span is
			// twice half: 100 gives 200 px and 130 gives 260 px. With count 1, only pointer 0 is
			// built, at x minus half.
			coords[i].x = i == 0 ? x - half : x + half;
			coords[i].y = y;
		}
		MotionEvent event = MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		pager().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Spreads two fingers from 200 px apart to twice half apart; returns the scale just before they lift. */
	private float pinch(ImageViewTouch image, float half) {
		float x = image.getWidth() / 2f;
		float y = image.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Pointer index 1 is shifted into the action bits, so the POINTER_DOWN and POINTER_UP
		// events refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		fingers(t, t, MotionEvent.ACTION_DOWN, 1, x, y, 100);
		fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, 100);
		// The first move passes the span slop and starts the scale; the second one scales.
		fingers(t, t + 20, MotionEvent.ACTION_MOVE, 2, x, y, 130);
		fingers(t, t + 40, MotionEvent.ACTION_MOVE, 2, x, y, half);
		// The scale is read while both fingers are still down, because a scale past the maximum is
		// pulled back to it after they lift.
		float live = image.getScale();
		fingers(t, t + 50, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, half);
		fingers(t, t + 60, MotionEvent.ACTION_UP, 1, x, y, half);
		// The idle lets any settle animation finish before the caller reads the final scale.
		TestSupport.idleFor(1000);
		return live;
	}

	/**
	 * Two taps 150 ms apart fall inside the double-tap window. The idle afterwards lets the zoom
	 * animation complete.
	 */
	private void doubleTap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		tap(now, x, y);
		tap(now + 150, x, y);
		TestSupport.idleFor(1000);
	}

	@Test
	public void showsTheFirstOfThreeWithCaptionsTheRightButtonShowsDetailsTheLeftOneCloses() {
		openGallery();
		// The captions can be filled after setup, so the title is awaited before the other labels
		// are compared.
		TestSupport.waitFor(() -> text(R.id.photo_image_title).equals("Photos 1"));

		assertEquals("1/3", text(R.id.photo_image_number));
		assertEquals("Photos 1", text(R.id.photo_image_titleTwo));
		assertEquals("2015-06-01", text(R.id.photo_image_date));
		assertEquals("Gallery 1 from the course", text(R.id.photo_image_body));
		assertEquals(0, pager().getCurrentItem());

		// The right title-bar button opens a dialog and leaves the activity open.
		activity.findViewById(R.id.second_titlebar_btnright).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.second_titlebar_btnleft).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSwipeAtTheImageEdgeTurnsThePageAndResetsTheZoomOfThePageLeftBehind() {
		openGallery();
		ImageViewTouch first = page(0);
		float y = first.getHeight() / 2f;
		// From the fitted scale of 1, a double tap zooms the first page to 3.
		doubleTap(first.getWidth() / 2f, y);
		assertEquals(3f, first.getScale(), 0.01f);
		// Panned to its right edge, the image no longer overflows both sides: the pager gets the swipe.
		first.panBy(-10000, 0);
		first.center(true, true);

		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 300 to 50, in five 50 px steps over 60 ms, must be taken by the
		// pager as a swipe to the next page.
		touch(MotionEvent.ACTION_DOWN, t, t, 300, y);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, t, t + 10 * i, 300 - 50 * i, y);
		}
		touch(MotionEvent.ACTION_UP, t, t + 60, 50, y);
		TestSupport.idleFor(1000);

		assertEquals(1, pager().getCurrentItem());
		assertEquals("2/3", text(R.id.photo_image_number));
		// Leaving a page resets that page's zoom to 1.
		assertEquals(1f, first.getScale(), 0.01f);
		// The reset keeps the image: it is fitted to the page again.
		assertNotNull(first.mBitmapDisplayed.getBitmap());
	}

	@Test
	public void aSingleTapTogglesTheCaptionsAndADoubleTapTheZoom() {
		openGallery();
		ImageViewTouch image = page(0);
		float x = image.getWidth() / 2f;
		float y = image.getHeight() / 2f;
		View title = activity.findViewById(R.id.photo_image_title);

		tap(SystemClock.uptimeMillis(), x, y);
		// The single tap is confirmed only once the double-tap timeout has passed.
		assertEquals(View.VISIBLE, title.getVisibility());
		TestSupport.idleFor(1000);
		// After the timeout, the single tap has hidden both the title and the page number, and a
		// second single tap brings the title back.
		assertEquals(View.INVISIBLE, title.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo_image_number).getVisibility());
		tap(SystemClock.uptimeMillis(), x, y);
		TestSupport.idleFor(1000);
		assertEquals(View.VISIBLE, title.getVisibility());

		// The small image is enlarged to fit (base zoom above 1), so the toggle is min <-> max.
		assertTrue(image.mBaseZoom > 1);
		doubleTap(x, y);
		assertEquals(3f, image.getScale(), 0.01f);
		// A double tap changes only the zoom; the captions stay as they were.
		assertEquals(View.VISIBLE, title.getVisibility());
		// A second double tap takes the scale from 3 back to 1.
		doubleTap(x, y);
		assertEquals(1f, image.getScale(), 0.01f);
	}

	@Test
	public void aPinchZoomsLiveAndOneBeyondTheMaximumSettlesOnIt() {
		openGallery();
		ImageViewTouch image = page(0);

		// The span grows from 260 to 400 px, so the live scale lands between 1 and 3 and stays
		// there after the fingers lift.
		float live = pinch(image, 200);
		assertTrue(live > 1 && live < 3);
		assertEquals(live, image.getScale(), 0.01f);

		// Starting from the first pinch's scale, spreading the span from 260 to 1000 px pushes the
		// live scale past 3. After the fingers lift it settles on mMaxZoom.
		live = pinch(image, 500);
		assertTrue(live > 3);
		assertEquals(image.mMaxZoom, image.getScale(), 0.01f);
	}

	@Test
	public void aLoadedImageReplacesTheEmptyPageAMissingOneShowsBackgroundpicAndACachedOneShowsAtOnce() {
		// Another host than the other tests use, so that this image is not cached yet.
		String url = "http://www.media-host.example/uploads/photo1.png";
		open(url, SITE + "missing.png");
		// Both pages are awaited: the first loads the 48x32 image, and the missing one gets a
		// placeholder drawable.
		TestSupport.waitFor(() -> page(0).getDrawable() != null && page(1).getDrawable() != null);

		Drawable loaded = page(0).getDrawable();
		assertTrue(loaded instanceof BitmapDrawable);
		assertEquals(48, ((BitmapDrawable) loaded).getBitmap().getWidth());
		assertEquals(32, page(0).mBitmapDisplayed.getBitmap().getHeight());
		assertTrue(server.requests().contains(url));

		// The missing image's page shows the backgroundpic resource and has no displayed bitmap.
		assertEquals(R.drawable.backgroundpic, shadowOf(page(1).getDrawable()).getCreatedFromResId());
		assertNull(page(1).mBitmapDisplayed.getBitmap());

		// Reopening the cached URL shows its bitmap as soon as setup returns, without waiting, and
		// sends no new request.
		int requests = server.requests().size();
		open(url);
		assertNotNull(page(0).mBitmapDisplayed.getBitmap());
		assertEquals(requests, server.requests().size());
	}

	@Test
	public void aFailedLoadIsNotCachedAndIsAskedForAgain() {
		open(SITE + "missing.png");
		TestSupport.waitFor(() -> page(0).getDrawable() != null);
		int requests = server.requests().size();
		open(SITE + "missing.png");
		TestSupport.waitFor(() -> page(0).getDrawable() != null);
		// The second open requests the missing image once more, so a failed load leaves nothing in
		// the cache.
		assertEquals(requests + 1, server.requests().size());
	}
}

package tv.galneza.vplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tv.galneza.vplayer.view.PullToRefreshView;

import stubserver.ApiServer;

/**
 * Shared by the tests: one in-process stub API server that the JVM's http proxy points at, and
 * waiting for the app's background requests while the paused main looper runs what they post.
 */
public final class TestSupport {

	private static ApiServer server;

	private TestSupport() {
	}

	/** Starts the server on a free port once and points http.proxyHost/http.proxyPort at it. */
	public static synchronized ApiServer server() {
		if (server == null) {
			try {
				server = ApiServer.start(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Points the http proxy at a closed port, so the app's requests fail until server() is called again. */
	public static void networkDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		}
	}

	/** Moves the main looper's clock on, running what was posted with a delay up to then. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Runs what is posted within millis, waits for the background tasks started so far, then runs what they posted. */
	public static void settle(long millis) {
		idleFor(millis);
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		idleFor(0);
	}

	/** Pulls the list's end and lets the refresh and its requests finish. */
	public static void pullAndSettle(AdapterView<?> list, boolean down) {
		list.setSelection(down ? 0 : list.getCount() - 1);
		waitFor(() -> !list.canScrollVertically(down ? -1 : 1));
		pull((PullToRefreshView) list.getParent(), down);
		settle(1000);
	}

	/** The non-empty texts of a row as it is drawn, joined in view order with " | ". */
	public static String rowText(AdapterView<?> rows, int position) {
		return text(rows.getAdapter().getView(position, null, rows));
	}

	/** A view's text, or its children's non-empty texts joined in view order with " | ". */
	public static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder joined = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String part = text(((ViewGroup) view).getChildAt(i));
			if (!part.isEmpty()) {
				joined.append(joined.length() > 0 ? " | " : "").append(part);
			}
		}
		return joined.toString();
	}

	/** The first list or grid under the view that has rows. */
	public static AdapterView<?> firstRows(View view) {
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null
				&& ((AdapterView<?>) view).getAdapter().getCount() > 0) {
			return (AdapterView<?>) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> found = firstRows(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Drags until a refresh starts: a first drag may only scroll the list to its end. */
	public static void pull(PullToRefreshView pull, boolean down) {
		View label = pull.getChildAt(down ? 0 : pull.getChildCount() - 1);
		for (int i = 0; i < 3 && label.getLayoutParams().height == 0; i++) {
			float edge = down ? 5 : pull.getHeight() - 5;
			drag(pull, edge, edge + (down ? 400 : -400));
		}
	}

	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 10,
					fromY + (toY - fromY) * step / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}

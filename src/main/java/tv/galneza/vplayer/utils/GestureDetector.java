package tv.galneza.vplayer.utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * android.view.GestureDetector whose listener also hears onUp when a finger lifts.
 */
public class GestureDetector {

	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
		/** Called for every ACTION_UP and ACTION_POINTER_UP, after the platform detector saw it. */
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}

	private final android.view.GestureDetector mDetector;
	private final SimpleOnGestureListener mListener;

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		mDetector = new android.view.GestureDetector(context, listener);
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			handled |= mListener.onUp(event);
		}
		return handled;
	}
}

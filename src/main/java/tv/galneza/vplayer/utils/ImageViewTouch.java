package tv.galneza.vplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap through two matrices: the base matrix fits the bitmap into
 * the view and centres it, and the zoom matrix then scales and pans it in view coordinates.
 * getScale() is the zoom matrix's scale, so 1 is the fitted image.
 */
public class ImageViewTouch extends ImageView {

	private static final int ZOOM_ANIMATION_TIME = 200;

	/** The bitmap on show, if any. */
	public static class BitmapHolder {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		/** Frees the bitmap's pixels and lets go of it. */
		public void recycle() {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	public final BitmapHolder mBitmapDisplayed = new BitmapHolder();
	/** The base matrix's scale: below 1 the bitmap was shrunk to fit, above 1 enlarged. */
	public float mBaseZoom = 1f;
	public float mMinZoom = 1f;
	/** 3, or more where that is needed to show the bitmap pixel for pixel. */
	public float mMaxZoom = 3f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** A loaded bitmap is shown fitted, with no zoom. */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmapResetBase(bitmap, true);
	}

	/**
	 * Shows bitmap fitted to the view; a null bitmap clears the view. resetSupp drops the zoom as
	 * well, else the zoom is kept on the new base.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		if (bitmap == null) {
			setImageDrawable(null);
		} else {
			super.setImageBitmap(bitmap);
		}
		mBitmapDisplayed.bitmap = bitmap;
		fitBase();
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	/** Forgets the bitmap and both matrices. */
	public void clear() {
		setImageDrawable(null);
		mBitmapDisplayed.bitmap = null;
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		mBaseZoom = 1f;
		setImageMatrix(null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitBase();
		setImageMatrix(getImageViewMatrix());
	}

	private void fitBase() {
		mBaseMatrix.reset();
		mBaseZoom = 1f;
		Bitmap bitmap = mBitmapDisplayed.bitmap;
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			mBaseZoom = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			mBaseMatrix.setScale(mBaseZoom, mBaseZoom);
			mBaseMatrix.postTranslate((getWidth() - bitmap.getWidth() * mBaseZoom) / 2,
					(getHeight() - bitmap.getHeight() * mBaseZoom) / 2);
		}
		mMaxZoom = Math.max(3f, 1f / mBaseZoom);
	}

	/** The base matrix followed by the zoom matrix: bitmap to view coordinates. */
	public Matrix getImageViewMatrix() {
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		return matrix;
	}

	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Zooms about the view's centre, then centres the image. */
	public void zoomTo(float scale) {
		zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/** Zooms about (x, y), which stays in place, then centres the image. */
	public void zoomToPoint(float scale, float x, float y) {
		zoomToNoCenter(scale, x, y);
		center(true, true);
	}

	/** Zooms about (centerX, centerY) and shows it, with no centring. */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		zoomToNoCenterValue(scale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Sets the zoom matrix to scale about (centerX, centerY); the view shows it at its next matrix update. */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
	}

	/**
	 * Animates the view from fromScale to toScale times its matrix, about (centerX, centerY), so a
	 * zoom that is set at once still appears to travel there.
	 */
	public void zoomToNoCenterWithAni(float fromScale, float toScale, float centerX, float centerY) {
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, centerX, centerY);
		animation.setDuration(ZOOM_ANIMATION_TIME);
		startAnimation(animation);
	}

	/**
	 * Moves the image so that, on each axis asked for, it is centred when it is smaller than the
	 * view and leaves no gap at the edges when it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.bitmap;
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? shift(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? shift(rect.top, rect.bottom, getHeight()) : 0;
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}

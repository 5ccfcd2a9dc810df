package tv.galneza.vplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one list or grid, with a header above it and a footer below. Pulling
 * down past the threshold while the content is at its top asks the header listener to refresh;
 * pulling up at its bottom asks the footer listener to load more. The header or footer stays open
 * until the matching onHeaderRefreshComplete/onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private float startY;
	private int pulling = PULL_NONE;
	private boolean refreshing;
	private CharSequence lastUpdated = "";
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = newLabel(context);
		footer = newLabel(context);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content takes the room that the header and footer leave.
		LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
		lp.height = 0;
		lp.weight = 1;
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			startY = e.getY();
			pulling = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			startPull(e.getY() - startY);
		}
		return pulling != PULL_NONE;
	}

	/** A pull starts down at the content's top or up at its bottom. */
	private void startPull(float dy) {
		View content = getChildAt(1);
		if (dy > touchSlop && !content.canScrollVertically(-1)) {
			pulling = PULL_DOWN;
		} else if (dy < -touchSlop && !content.canScrollVertically(1)) {
			pulling = PULL_UP;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		float dy = e.getY() - startY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = e.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == PULL_NONE) {
				startPull(dy);
			}
			if (pulling == PULL_DOWN) {
				setPull(header, dy / 2, "松开后刷新", "下拉刷新");
			} else if (pulling == PULL_UP) {
				setPull(footer, -dy / 2, "松开后加载", "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		default:
			return true;
		}
	}

	private void setPull(TextView label, float height, String pastThreshold, String belowThreshold) {
		int h = Math.max(0, (int) height);
		label.getLayoutParams().height = h;
		label.setText(h >= threshold ? pastThreshold : belowThreshold);
		if (label == header && lastUpdated.length() > 0) {
			label.append("\n" + lastUpdated);
		}
		label.requestLayout();
	}

	private void release() {
		int pulled = pulling;
		pulling = PULL_NONE;
		if (pulled == PULL_DOWN && header.getLayoutParams().height >= threshold) {
			refreshing = true;
			setPull(header, threshold, "正在刷新...", "正在刷新...");
			if (headerListener != null) {
				headerListener.onHeaderRefresh(this);
			}
		} else if (pulled == PULL_UP && footer.getLayoutParams().height >= threshold) {
			refreshing = true;
			setPull(footer, threshold, "正在加载...", "正在加载...");
			if (footerListener != null) {
				footerListener.onFooterRefresh(this);
			}
		} else {
			setPull(header, 0, "", "下拉刷新");
			setPull(footer, 0, "", "上拉加载更多");
		}
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		setPull(header, 0, "", "下拉刷新");
	}

	/**
	 * Ends the header refresh and shows the given text, such as the last update time, under the
	 * header's prompt.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setPull(footer, 0, "", "上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}

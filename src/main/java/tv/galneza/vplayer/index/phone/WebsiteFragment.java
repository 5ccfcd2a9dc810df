/*
 * Shows a web page inside a WebView hosted by a fragment. onCreateView inflates the layout, sets
 * the title bar text and looks up the WebView. onActivityCreated then calls getData, which turns
 * on JavaScript, starts loading the url field and installs HelloWebViewClient so followed links
 * open in the same WebView. onKeyDown lets the host activity pass the back key here: it steps back
 * through the WebView history and reports whether it used the key. The pull-to-refresh callbacks
 * are empty.
 */
package tv.galneza.vplayer.index.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;

public class WebsiteFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final static String TAG = "WebsiteFragment";
	private WebView webview;
	private Context mContext;
	
	private String url = "http://www.galneza.tv";
	private View tab1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		main_content_layout = inflater.inflate(R.layout.main_content_layout_website, null);
		setMenuOnClickListener(main_content_layout);

		TextView textView = (TextView) main_content_layout.findViewById(R.id.main_titlebar_title);
		textView.setText(R.string.app_title);
		
		// If the fragment is not attached yet, mContext stays null.
		if (isAdded()) {
			mContext = getActivity();
		}
		
		webview = (WebView) main_content_layout.findViewById(R.id.webview);
		return main_content_layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getData(url);
	}
	
	private void getData(String url) {
		try {
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(url);
			webview.setWebViewClient(new HelloWebViewClient());
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop = false;
		// Returns false when there is no history, so the caller can handle back itself, for
		// example by closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			stop = true;
		}
		return stop;
	}
	
	/**
	 * Keeps link navigation inside the WebView.
	 */
	private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells the WebView the app handled the link, and the explicit loadUrl
			// above is what shows it.
			return true;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

}

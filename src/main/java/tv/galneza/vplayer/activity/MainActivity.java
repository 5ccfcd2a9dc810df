package tv.galneza.vplayer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import tv.galneza.vplayer.index.phone.HeadLineFragment;
import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.index.phone.WebsiteFragment;

/**
 * The launcher screen: the content frame above the two side menus that BaseActivity sets up. It
 * starts with the headline screen; the menus switch the content through switchContent.
 */
public class MainActivity extends BaseActivity {

	private Fragment mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			switchContent(new HeadLineFragment());
		} else {
			mContent = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
	}

	/**
	 * Shows the fragment as the content and closes the menus.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The website screen steps back through its page history first.
		if (mContent instanceof WebsiteFragment
				&& ((WebsiteFragment) mContent).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

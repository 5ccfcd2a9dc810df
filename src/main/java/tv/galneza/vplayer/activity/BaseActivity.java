/*
 * Base activity that sets up a two-sided sliding menu: a right menu fragment placed into
 * menu_frame_right on every creation, a left ListFragment kept in mFragment, and shadow, offset
 * and fade settings; onResume and onPause report the session to MobclickAgent.
 */
package tv.galneza.vplayer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import tv.galneza.vplayer.index.phone.LeftMenuFragment;
import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.index.phone.RightMenuFragment;

public class BaseActivity extends SlidingFragmentActivity {

	/**
	 * Left menu fragment; after a restore it is the instance the fragment manager recreated, found
	 * by container id, not a new one.
	 */
	protected ListFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setSecondaryMenu(R.layout.menu_frame_right);
		sm.setSecondaryShadowDrawable(R.drawable.shadow_right);
		// The right menu; committed on every onCreate, unlike the left menu below.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_right, new RightMenuFragment()).commit();
		setBehindContentView(R.layout.menu_frame_left);
		// A null bundle means first creation; on recreation the manager has already restored the
		// left fragment, so a second replace would swap it for a fresh instance.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFragment = new LeftMenuFragment();
			t.replace(R.id.menu_frame_left, mFragment);
			t.commit();
		} else {
			mFragment = (ListFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame_left);
		}

		// 设置滑动菜单的属性值
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_left);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.35f);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

/**
 * Settings screen, opened from the right menu.
 * Shows the activity_setting layout only. No views or listeners are bound.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

}

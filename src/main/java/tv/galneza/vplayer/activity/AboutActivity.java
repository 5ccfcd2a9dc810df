package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

/**
 * About screen, opened from the right menu.
 * Shows the activity_about layout only. No views or listeners are bound.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}

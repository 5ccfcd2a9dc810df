package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

/**
 * Send-a-message screen, opened from the SNS message tab.
 * Shows the activity_sns_message layout only. No views or listeners are bound.
 */
public class SnsMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_message);
	}

}

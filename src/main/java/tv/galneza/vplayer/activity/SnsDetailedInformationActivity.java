package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

/**
 * My-details screen, opened from the SNS "more" tab.
 * Shows the activity_sns_detailed_information layout only. No views or listeners are bound.
 */
public class SnsDetailedInformationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_detailed_information);
	}

}

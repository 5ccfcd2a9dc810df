package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

/**
 * Write-a-post screen, opened from the SNS tabs.
 * Shows the activity_write_weibo layout only. No views or listeners are bound.
 */
public class WriteWeiboActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_weibo);
	}

}

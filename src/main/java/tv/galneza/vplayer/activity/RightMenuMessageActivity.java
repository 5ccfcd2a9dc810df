/*
 * Shows the menu_right_message layout as a plain screen, with no behavior beyond setting its
 * content view.
 */
package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;

import tv.galneza.vplayer.index.phone.R;

public class RightMenuMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_right_message);
	}

}

/*
 * A Robolectric test that starts each listed activity in turn and checks that the first child of
 * its layout is a TextView showing the expected title. Each row of screens pairs an activity class
 * with the string resource its title must match, so covering another plain screen only takes
 * another row. The rows are Object arrays, so the class and the resource id are cast back where
 * they are used.
 */
package tv.galneza.vplayer.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.galneza.vplayer.index.phone.R;

/** The plain screens show their own layout, titled with what they are. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	@Test
	public void eachScreenShowsItsTitle() {
		Object[][] screens = { { AboutActivity.class, R.string.screen_title_about },
				{ SettingActivity.class, R.string.screen_title_setting },
				{ WriteWeiboActivity.class, R.string.screen_title_write_weibo },
				{ SnsMessageActivity.class, R.string.screen_title_sns_message },
				{ SnsDetailedInformationActivity.class, R.string.screen_title_sns_details },
				{ RightMenuCollectActivity.class, R.string.menu_right_collect },
				{ RightMenuCommentActivity.class, R.string.menu_right_comment },
				{ RightMenuMessageActivity.class, R.string.menu_right_message } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity shown = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
			// The layout the activity sets is the first child of android.R.id.content, and that
			// layout's own first child must be the title TextView.
			ViewGroup root = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(shown.getString((Integer) screen[1]), ((TextView) root.getChildAt(0)).getText().toString());
		}
	}
}

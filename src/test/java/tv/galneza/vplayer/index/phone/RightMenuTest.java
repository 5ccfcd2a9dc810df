/*
 * Builds MainActivity against the stub server from TestSupport.server(), slides the secondary menu
 * open and takes the RightMenuFragment from menu_frame_right, so every test drives the fragment's
 * real views inside the running activity. Results are read from the shadow activity's queue of
 * started intents, which the setup empties first. The queue is shared across the steps of one
 * test, so each click's intent must be taken before the next click.
 */
package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.activity.AboutActivity;
import tv.galneza.vplayer.activity.LoginActivity;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.activity.RightMenuMessageActivity;
import tv.galneza.vplayer.activity.SettingActivity;

/** The right menu's rows, login label and buttons, reached through MainActivity's right menu. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	private MainActivity activity;

	private RightMenuFragment menu;

	@Before
	public void openRightMenu() {
		TestSupport.server();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.getSlidingMenu().showSecondaryMenu();
		menu = (RightMenuFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.menu_frame_right);
		// Each call pops one pending started intent, so the loop ends with an empty queue;
		// otherwise an intent started during launch would be read as the first row's result.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drop what the start opened
		}
	}

	/**
	 * Pops the oldest started intent or gives null, so two calls read two different starts and a
	 * null means the last click started nothing.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpened(Class<?> screen) {
		assertEquals(screen.getName(), next().getComponent().getClassName());
	}

	@Test
	public void rowsOpenSettingsShareAndAboutWhileSearchAndUpdateDoNothing() {
		ListView rows = (ListView) menu.getView().findViewById(R.id.menu_right_listview);
		// Positions 0 to 4: rows 0, 2 and 3 must start something, while rows 1 and 4 fall to the
		// default case and must start nothing.
		for (int position = 0; position < 5; position++) {
			// The clicked view is the adapter's own row view for that position rather than null.
			rows.performItemClick(rows.getAdapter().getView(position, null, rows), position,
					position);
			switch (position) {
			case 0:
				assertOpened(SettingActivity.class);
				break;
			case 2:
				// The share row starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
				// client_share string as its text.
				Intent chooser = next();
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, send.getAction());
				assertEquals(activity.getString(R.string.client_share),
						send.getStringExtra(Intent.EXTRA_TEXT));
				break;
			case 3:
				assertOpened(AboutActivity.class);
				break;
			default:
				assertNull("row " + position, next());
			}
		}
	}

	@Test
	public void loginLabelOpensLoginAndShowsTheBroadcastUserName() {
		TextView login = menu.login;
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; ACTION_DOWN
		// must turn the label yellow, and ACTION_UP must start LoginActivity and turn it back to
		// white.
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(activity.getResources().getColor(R.color.yellow), login.getCurrentTextColor());
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertOpened(LoginActivity.class);
		assertEquals(activity.getResources().getColor(R.color.white), login.getCurrentTextColor());

		// The receiver for the "loginuname" action runs on the main looper, so the looper is idled
		// before the label text is checked.
		activity.sendBroadcast(new Intent("loginuname").putExtra("uname", "golfer"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("golfer", login.getText().toString());
	}

	@Test
	public void commentShowsTheDialogCollectFlipsTheLikeAndMessageOpensMessages() {
		menu.getView().findViewById(R.id.menu_right_comment).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The like flag is read from the service for this descriptor string; collect must flip it
		// whatever value it starts at, which is why the test compares with assertNotEquals rather
		// than a fixed value.
		UMSocialService service = UMServiceFactory.getUMSocialService(
				"tv.activity.RightMenuCommentActivity", RequestType.SOCIAL);
		boolean liked = service.entity.like;
		menu.getView().findViewById(R.id.menu_right_collect).performClick();
		assertNotEquals(liked, service.entity.like);

		menu.getView().findViewById(R.id.menu_right_message).performClick();
		assertOpened(RightMenuMessageActivity.class);
	}
}

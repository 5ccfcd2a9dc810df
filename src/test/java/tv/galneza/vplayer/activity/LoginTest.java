/*
 * Robolectric tests of logging in from MainActivity's right menu against the stub ApiServer. The
 * @Before method opens the right sliding menu and taps its login label with a down and an up touch
 * event. It takes the LoginActivity intent from the started activities, pauses MainActivity and
 * builds LoginActivity from that intent. The submit helper fills the email and password fields and
 * clicks the login button. Request checks skip the firstRequest entries already in the server log,
 * so only requests made after this test started are counted.
 */
package tv.galneza.vplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.index.phone.RightMenuFragment;

/** Login from the right menu's label: the label shows the user's name after a good login only. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ApiServer server;
	/**
	 * Size of the server's request log before MainActivity starts; searches of the log skip this
	 * many entries.
	 */
	private int firstRequest;
	private MainActivity main;
	private TextView label;
	private LoginActivity login;

	@Before
	public void openLoginFromTheRightMenu() {
		server = TestSupport.server();
		firstRequest = server.requests().size();
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		main.getSlidingMenu().showSecondaryMenu();
		label = ((RightMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_right)).login;
		label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// MainActivity can start other activities before the login screen, so intents are taken
		// from the queue until one names LoginActivity. If the queue runs out, the null intent
		// makes the loop throw and the setup fails.
		while (!intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		// Android pauses the activity under a floating window and stops it under a full-screen one.
		mainController.pause();
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// The login screen must be a floating window, which is why the main activity above is only
		// paused and not stopped.
		assertTrue(login.getWindow().isFloating());
	}

	private void submit(String email, String password) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void aGoodLoginShowsTheUserNameInTheRightMenu() {
		submit("golfer@example.com", "secret123");
		TestSupport.waitFor(login::isFinishing);
		// The email's @ must go out percent-encoded as %40 in the login query.
		assertTrue(server.requests().stream().skip(firstRequest)
				.anyMatch(r -> r.endsWith("/api/3/login.php?email=golfer%40example.com&passwd=secret123")));
		// The label changes asynchronously after the login screen finishes, so it is polled
		// instead of asserted at once.
		TestSupport.waitFor(() -> label.getText().toString().equals("golfer"));
	}

	@Test
	public void aWrongPasswordShowsTheFailureAndSendsNothing() {
		String before = label.getText().toString();
		submit("golfer@example.com", "wrong");
		// Failure is reported by a toast, so the test waits for one to exist before it compares
		// the toast text.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login sends no broadcast with the action loginuname, and the right-menu label
		// keeps the text it had before the attempt.
		assertFalse(shadowOf(login.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "loginuname".equals(i.getAction())));
		assertEquals(before, label.getText().toString());
	}
}

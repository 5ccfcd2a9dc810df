/*
 * Opens the SNS screen by handing a new SnsFragment to MainActivity.switchContent, idles the main
 * looper so the transaction runs, and keeps the fragment's root view for lookups. The stub
 * server's request log is measured before launch, so request checks skip everything logged earlier
 * and only see what this screen sent. Tab checks use three parallel arrays indexed by tab, and
 * button checks read the shadow activity's queue of started intents, which the setup empties
 * first.
 */
package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.activity.SnsAddFriendActivity;
import tv.galneza.vplayer.activity.SnsDetailedInformationActivity;
import tv.galneza.vplayer.activity.SnsMessageActivity;
import tv.galneza.vplayer.activity.WriteWeiboActivity;

/** The SNS screen as MainActivity.switchContent opens it. */
@RunWith(RobolectricTestRunner.class)
public class SnsTest {

	/**
	 * TABS, SHOWN and HIDDEN are parallel by index: tab i is button TABS[i], drawn with SHOWN[i]
	 * while its page is displayed and with HIDDEN[i] otherwise.
	 */
	private static final int[] TABS = { R.id.sns_button_main, R.id.sns_button_friend, R.id.sns_button_msg,
			R.id.sns_button_more };
	private static final int[] SHOWN = { R.drawable.sns_main_btn_main_b, R.drawable.sns_main_btn_friend_b,
			R.drawable.sns_main_btn_msg_b, R.drawable.sns_main_btn_myself_b };
	private static final int[] HIDDEN = { R.drawable.sns_main_btn_main_a, R.drawable.sns_main_btn_friend_a,
			R.drawable.sns_main_btn_msg_a, R.drawable.sns_main_btn_myself_a };

	private ApiServer server;
	private int firstRequest;
	private MainActivity activity;
	private View sns;

	@Before
	public void openSns() {
		server = TestSupport.server();
		// Number of requests already logged; the later checks skip this many entries, so a match
		// can only come from requests sent after the activity was built.
		firstRequest = server.requests().size();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.switchContent(new SnsFragment());
		// Runs the pending fragment transaction; before it, findFragmentById for content_frame
		// would not yet give the SNS fragment.
		shadowOf(Looper.getMainLooper()).idle();
		sns = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drop what the start opened
		}
	}

	@Test
	public void atStartTheTokenRequestCarriesTheEmailAndPassword() {
		// Polls until a token request appears whose query carries both the email and the passwd
		// parameters, with the at sign of the email percent-encoded as the query requires.
		TestSupport.waitFor(() -> server.requests().stream().skip(firstRequest)
				.anyMatch(r -> r.contains("/api/3/sns_token.php?") && r.contains("email=user%40mail.example")
						&& r.contains("passwd=YOUR_PASSWORD")));
	}

	@Test
	public void eachTabShowsItsPageWithItsButtonDisabledAndMarked() {
		ViewFlipper flipper = sns.findViewById(R.id.sns_ViewFlipper);
		assertTabShown(flipper, 0);
		// Visits tabs 1, 2 and 3, then returns to tab 0, so each tab is checked once and the main
		// tab is shown again before the timeline request is awaited.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			sns.findViewById(TABS[tab]).performClick();
			assertTabShown(flipper, tab);
		}
		// Back on the main tab, the public timeline is fetched.
		TestSupport.waitFor(() -> server.requests().stream().skip(firstRequest)
				.anyMatch(r -> r.contains("/api/3/sns_public_timeline.php")));
	}

	private void assertTabShown(ViewFlipper flipper, int tab) {
		assertEquals(tab, flipper.getDisplayedChild());
		for (int i = 0; i < TABS.length; i++) {
			ImageView button = sns.findViewById(TABS[i]);
			// Only the displayed tab's button is disabled; the drawable is matched by the resource
			// id the shadow records it was created from.
			assertEquals(i != tab, button.isEnabled());
			assertEquals(i == tab ? SHOWN[i] : HIDDEN[i], shadowOf(button.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void buttonsOpenTheirScreensAddFriendBackClosesAndTheLeftButtonTogglesTheMenu() {
		assertOpens(R.id.sns_main_writeweibo, WriteWeiboActivity.class);
		assertOpens(R.id.sns_myself_writeweibo, WriteWeiboActivity.class);
		assertOpens(R.id.sns_msg_sendmessage_ib1, SnsMessageActivity.class);
		assertOpens(R.id.sns_myself_details, SnsDetailedInformationActivity.class);
		// The intent started by the add-friend button is replayed to build SnsAddFriendActivity,
		// whose back button must finish that screen.
		Intent addFriend = assertOpens(R.id.sns_fri_addnewfriend_iv1, SnsAddFriendActivity.class);
		SnsAddFriendActivity screen = Robolectric.buildActivity(SnsAddFriendActivity.class, addFriend).setup().get();
		screen.findViewById(R.id.sns_addfriend_activity_back).performClick();
		assertTrue(screen.isFinishing());

		// The same left button toggles the sliding menu: the first click shows it and the second
		// hides it again.
		sns.findViewById(R.id.sns_main_back_leftmenu).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		sns.findViewById(R.id.sns_main_back_leftmenu).performClick();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	private Intent assertOpens(int button, Class<?> screen) {
		sns.findViewById(button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}
}

/*
 * Robolectric tests that build a panel for one account and take that account's switch from the
 * panel's map. They then drive the listener and callback objects by hand, checking the switch's
 * checked and pending flags and the loading view's visibility. Each test first runs with the
 * panel's default result, which the assertions treat as failure. It then calls setResultForTest
 * with SUCCESS and repeats the steps.
 */
package com.umeng.socialize.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.umeng.socialize.bean.o;
import com.umeng.socialize.view.wigets.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share panel's callbacks (ak, ap, aq) driven through the social stand-in's panel types. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelCallbacksTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every call makes a new object, so a second call gives an account that is outside the panel's
	 * map even with the same oauth flag.
	 */
	private static o account(boolean oauth) {
		o account = new o();
		account.oauth = oauth;
		return account;
	}

	@Test
	public void turningOffThroughApRestoresTheSwitchOnlyWhenTheControllerFails() {
		o bound = account(true);
		ag panel = new ag(context, bound);
		// Taken from the entry for this same account object, so the assertions watch the switch
		// the panel built for bound.
		SwitchButton switchButton = panel.q.get(bound).a;
		ap listener = new ap(panel, context);

		// The switch is turned off before the call; the assertion then expects the listener to
		// have turned it on again.
		switchButton.setChecked(false);
		listener.c(bound);
		assertTrue("a failed unbind turns the switch back on", switchButton.isChecked());

		// An account the panel has no entry for restores nothing.
		listener.c(account(true));

		// From here the panel's c reports SUCCESS, so the same steps are expected to leave the
		// switch off.
		panel.c.setResultForTest(com.umeng.socom.net.o.a.SUCCESS);
		switchButton.setChecked(false);
		listener.c(bound);
		assertFalse("a done unbind keeps the switch off", switchButton.isChecked());
	}

	@Test
	public void failedAuthorisationThroughApPutsTheSwitchBackToTheAccountsState() {
		o unbound = account(false);
		ag panel = new ag(context, unbound);
		SwitchButton switchButton = panel.q.get(unbound).a;
		ap listener = new ap(panel, context);

		switchButton.setChecked(true);
		// pending is set before each call so the assertions can show it is cleared. The expected
		// checked state follows a's second argument: true, then false.
		switchButton.pending = true;
		listener.a(unbound, true);
		assertTrue(switchButton.isChecked());
		assertFalse(switchButton.pending);

		switchButton.pending = true;
		listener.a(unbound, false);
		assertFalse(switchButton.isChecked());
		assertFalse(switchButton.pending);

		// A failed authorisation of an account the panel has no entry for touches no switch.
		switchButton.setChecked(true);
		listener.a(account(false), false);
		assertTrue(switchButton.isChecked());
	}

	@Test
	public void bindCallbackShowsLoadingThenRestoresOrRefreshesThePanel() {
		o bound = account(true);
		ag panel = new ag(context, bound);
		SwitchButton switchButton = panel.q.get(bound).a;
		// ak gets the switch directly and reaches the panel only through aj.
		ak callback = new ak(new aj(panel), switchButton);

		// Called alone, a() is expected to show the loading view; both later calls through panel.c
		// are expected to hide it again.
		callback.a();
		assertEquals(View.VISIBLE, panel.loadingView.getVisibility());

		switchButton.setChecked(true);
		switchButton.pending = true;
		// With the default result the switch is expected to end off, although it was checked and
		// the account's oauth flag is true.
		panel.c.a(bound, callback);
		assertEquals(View.GONE, panel.loadingView.getVisibility());
		assertFalse(switchButton.pending);
		assertFalse("a failed bind turns the switch off", switchButton.isChecked());

		panel.c.setResultForTest(com.umeng.socom.net.o.a.SUCCESS);
		switchButton.pending = true;
		panel.c.a(bound, callback);
		assertEquals(View.GONE, panel.loadingView.getVisibility());
		assertFalse(switchButton.pending);
		assertTrue("the refreshed panel shows the bound account", switchButton.isChecked());
	}
}

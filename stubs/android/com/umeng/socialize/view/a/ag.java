// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the share panel, one switch per account, a loading view and the
// account controller.
package com.umeng.socialize.view.a;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.umeng.socialize.view.controller.e;
import com.umeng.socialize.view.wigets.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class ag {

	/** An account's entry on the panel. */
	static class a {
		final SwitchButton a;

		a(SwitchButton switchButton) {
			this.a = switchButton;
		}
	}

	final Map<com.umeng.socialize.bean.o, a> q = new HashMap<com.umeng.socialize.bean.o, a>();

	final e c = new e();

	/** Loading view, shown while an account operation runs. */
	final View loadingView;

	ag(Context context, com.umeng.socialize.bean.o... accounts) {
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		for (com.umeng.socialize.bean.o account : accounts) {
			SwitchButton switchButton = new SwitchButton(context);
			switchButton.setChecked(account.oauth);
			q.put(account, new a(switchButton));
		}
	}

	/** Shows each account's binding on its switch again. */
	void a() {
		for (Map.Entry<com.umeng.socialize.bean.o, a> entry : q.entrySet()) {
			setSwitchState(this, entry.getValue().a, entry.getKey().oauth);
		}
	}

	static void setSwitchState(ag panel, SwitchButton switchButton, boolean state) {
		switchButton.setChecked(state);
	}
}

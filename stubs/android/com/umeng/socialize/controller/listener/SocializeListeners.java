// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the listener a like change reports to.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {

	private SocializeListeners() {
	}

	public interface SocializeClientListener {
		void onStart();

		void onComplete(int status, SocializeEntity entity);
	}
}

// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the share panel's account controller. No bind service is reachable
// here, so every bind fails unless a test sets the result.
package com.umeng.socialize.view.controller;

import com.umeng.socom.net.o;

public class e {

	public interface a {
		/** The operation started. */
		void a();

		/** The operation ended with the status. */
		void a(o.a status);
	}

	private o.a result = o.a.FAIL;

	/** Binds or unbinds the account and reports the outcome to the callback. */
	public void a(com.umeng.socialize.bean.o account, a callback) {
		callback.a();
		callback.a(result);
	}

	/** For tests only: the outcome that a reachable service would give. */
	public void setResultForTest(o.a status) {
		result = status;
	}
}

// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: holds the account listener that the share panel extends.
package com.umeng.socialize.view.a;

import android.content.Context;

public class as {

	public abstract static class b {

		public b(Context context) {
		}

		/** An authorisation of the account ended. */
		protected void a(com.umeng.socialize.bean.o account, boolean succeed) {
		}

		public abstract void a(com.umeng.socialize.bean.o account);

		public abstract void b(com.umeng.socialize.bean.o account);

		/** The account's switch was turned off. */
		public abstract void c(com.umeng.socialize.bean.o account);
	}
}

// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: an account on the share panel.
package com.umeng.socialize.bean;

public class o {

	/** Whether the account is bound (authorised). */
	public boolean oauth;
}

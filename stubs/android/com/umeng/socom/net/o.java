// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the status a network operation ends with.
package com.umeng.socom.net;

public final class o {

	private o() {
	}

	public enum a {
		SUCCESS, FAIL
	}
}

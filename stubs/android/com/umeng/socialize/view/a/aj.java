// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the share panel's switch listener, owner of its bind callback.
package com.umeng.socialize.view.a;

class aj {

	final ag panel;

	aj(ag panel) {
		this.panel = panel;
	}
}

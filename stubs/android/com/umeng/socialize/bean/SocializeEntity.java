// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the social state of one descriptor, kept on this device only.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;

	/** Whether the descriptor is liked (collected). */
	public boolean like;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}

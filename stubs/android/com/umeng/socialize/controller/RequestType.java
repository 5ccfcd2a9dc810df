// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the kind of service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

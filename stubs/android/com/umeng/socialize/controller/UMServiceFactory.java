// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: sharing goes through the system's share chooser, and there is one
// service per descriptor.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	/** Opens the share chooser with the text; the image is not shared by this stand-in. */
	public static void shareTo(Activity activity, String text, byte[] image) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public static synchronized UMSocialService getUMSocialService(
			String descriptor, RequestType type) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}

// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers. There is no comment or like service here: comments show as a plain
// dialog and the like state is kept in memory for the descriptor.
package com.umeng.socialize.controller;

import android.app.AlertDialog;
import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	public final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	/** Shows the descriptor's comments; with no comment service here the dialog has none. */
	public void openComment(Context context, boolean unused) {
		new AlertDialog.Builder(context).setTitle(entity.descriptor)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Flips the descriptor's like state and reports it. */
	public void likeChange(Context context,
			SocializeListeners.SocializeClientListener listener) {
		entity.like = !entity.like;
		listener.onStart();
		listener.onComplete(200, entity);
	}
}

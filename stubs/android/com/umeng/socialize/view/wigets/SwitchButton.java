// Stand-in for the Umeng social SDK (a sign-in/sharing service that no registry here serves),
// written from its callers: the on/off switch of an account on the share panel.
package com.umeng.socialize.view.wigets;

import android.content.Context;
import android.widget.CheckBox;

public class SwitchButton extends CheckBox {

	/** Set while a change of the switch waits for its result. */
	public boolean pending;

	public SwitchButton(Context context) {
		super(context);
	}
}

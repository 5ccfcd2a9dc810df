/*
 * Listener that shows owner.panel.loadingView when a() starts and hides it when a(status) reports
 * back, then clears the switch's pending flag; a SUCCESS status calls owner.panel.a(), and any
 * other status passes switchButton and false to ag.setSwitchState.
 */
package com.umeng.socialize.view.a;

import android.view.View;

import com.umeng.socialize.view.wigets.SwitchButton;

class ak implements com.umeng.socialize.view.controller.e.a {

    final aj owner;

    private final SwitchButton switchButton;

    ak(aj owner, SwitchButton switchButton) {
        this.owner = owner;
        this.switchButton = switchButton;
    }

    @Override
    public void a() {
        // loading
        owner.panel.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(com.umeng.socom.net.o.a status) {
        owner.panel.loadingView.setVisibility(View.GONE);
        // 复位状态 手动设置
        switchButton.pending = false;
        if (status == com.umeng.socom.net.o.a.SUCCESS) {
            owner.panel.a();
        } else {
            // 绑定失败
            ag.setSwitchState(owner.panel, switchButton, false);
        }
    }
}

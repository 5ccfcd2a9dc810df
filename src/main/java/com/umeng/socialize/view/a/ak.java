package com.umeng.socialize.view.a;

import android.view.View;

import com.umeng.socialize.view.wigets.SwitchButton;

class ak implements com.umeng.socialize.view.controller.e.a {

    final aj a_3;

    private final SwitchButton b;

    ak(aj owner, SwitchButton switchButton) {
        this.a_3 = owner;
        this.b = switchButton;
    }

    @Override
    public void a() {
        // loading
        a_3.a.a_3.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(com.umeng.socom.net.o.a status) {
        // Hidden on every outcome, so the indicator shown in a() never stays visible once a result
        // arrives.
        a_3.a.a_3.setVisibility(View.GONE);
        // 复位状态 手动设置
        b.a_3 = false;
        // Any status other than SUCCESS takes the failure branch.
        if (status == com.umeng.socom.net.o.a.SUCCESS) {
            a_3.a.a();
        } else {
            // 绑定失败
            ag.access$1800(a_3.a, b, false);
        }
    }
}

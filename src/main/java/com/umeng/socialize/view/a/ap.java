/*
 * Subclass of as.b bound to an ag panel: its result callback clears the pending flag of the switch
 * mapped to the account in panel.q, and c(account) forwards the account to panel.c.a with an aq
 * listener.
 */
package com.umeng.socialize.view.a;

import android.content.Context;

class ap extends as.b {

    final ag panel;

    ap(ag panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void a(com.umeng.socialize.bean.o account, boolean succeed) {
        super.a(account, succeed);
        // Accounts missing from panel.q are skipped in both branches, so get() never returns null
        // here.
        if (panel.q.containsKey(account)) {
            panel.q.get(account).a.pending = false;
        }
        // On failure the switch is given account.oauth again.
        if (!succeed && panel.q.containsKey(account)) {
            // 如果失败,改回成原来状态
            ag.a entry = panel.q.get(account);
            ag.setSwitchState(panel, entry.a, account.oauth);
        }
    }

    @Override
    public void a(com.umeng.socialize.bean.o account) {
    }

    @Override
    public void b(com.umeng.socialize.bean.o account) {
        // do nothing
    }

    @Override
    public void c(com.umeng.socialize.bean.o account) {
        panel.c.a(account, new aq(this, account));
    }
}

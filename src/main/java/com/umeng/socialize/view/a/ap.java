package com.umeng.socialize.view.a;

import android.content.Context;

class ap extends as.b {

    final ag a;

    ap(ag panel, Context context) {
        super(context);
        this.a = panel;
    }

    @Override
    protected void a(com.umeng.socialize.bean.o account, boolean succeed) {
        super.a(account, succeed);
        // The reset runs only for accounts already present in q.
        if (a.q.containsKey(account)) {
            ((ag.a) a.q.get(account)).a.a_3 = false;
        }
        if (!succeed && a.q.containsKey(account)) {
            // 如果失败,改回成原来状态
            ag.a entry = (ag.a) a.q.get(account);
            // The state passed back on failure is the account's own oauth value rather than a
            // fixed flag.
            ag.access$1800(a, entry.a, account.oauth);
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
        // The callback passed here acts only on a failed status.
        a.c.a(account, new aq(this, account));
    }
}

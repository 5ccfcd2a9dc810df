/*
 * Callback that ap.c builds for one account; a() does nothing, and when a(status) gets any status
 * other than SUCCESS it looks up the account's entry in owner.panel.q and passes that entry's
 * switch with true to ag.setSwitchState.
 */
package com.umeng.socialize.view.a;

class aq implements com.umeng.socialize.view.controller.e.a {

    final ap owner;

    private final com.umeng.socialize.bean.o account;

    aq(ap owner, com.umeng.socialize.bean.o account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void a() {
        // nothing
    }

    @Override
    public void a(com.umeng.socom.net.o.a status) {
        if (status != com.umeng.socom.net.o.a.SUCCESS) {
            // 操作不成功的话,要恢复原来的开关状态
            ag.a entry = owner.panel.q.get(account);
            if (entry != null) {
                ag.setSwitchState(owner.panel, entry.a, true);
            }
        }
    }
}

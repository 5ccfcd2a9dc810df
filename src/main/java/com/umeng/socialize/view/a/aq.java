package com.umeng.socialize.view.a;

class aq implements com.umeng.socialize.view.controller.e.a {

    final ap a_3;

    private final com.umeng.socialize.bean.o b;

    aq(ap owner, com.umeng.socialize.bean.o user) {
        this.a_3 = owner;
        this.b = user;
    }

    @Override
    public void a() {
        // nothing
    }

    @Override
    public void a(com.umeng.socom.net.o.a status) {
        // On SUCCESS nothing runs, so the switch keeps its new state.
        if (status != com.umeng.socom.net.o.a.SUCCESS) {
            // 操作不成功的话,要恢复原来的开关状态
            ag.a entry = (ag.a) a_3.a.q.get(b);
            // An account without an entry in q restores nothing.
            if (entry != null) {
                ag.access$1800(a_3.a, entry.a, true);
            }
        }
    }
}

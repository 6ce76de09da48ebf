/*
 * Task whose a() calls h.access$10400 on h.a() with d for numbers 1 and 20, after h.access$10300
 * for number 2, then calls a.f().
 */
package com.igexin.push.core.c;

class aa extends com.igexin.push.b.d {

    final h a;

    aa(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h manager = h.a();

        h.access$10300(manager, d, 2, com.igexin.push.core.f.y);
        h.access$10400(manager, d, 1,
                h.access$10500(a, String.valueOf(com.igexin.push.core.f.q_2)));
        h.access$10400(manager, d, 20,
                h.access$10500(a, com.igexin.push.core.f.r));

        a.f();
    }
}

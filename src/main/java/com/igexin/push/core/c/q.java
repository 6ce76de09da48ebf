/*
 * Task whose a() calls h.access$10400 with d, 31 and its string run through h.access$10500.
 */
package com.igexin.push.core.c;

class q extends com.igexin.push.b.d {

    final h b;
    final String a;

    q(h owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.access$10400(h.a(), d, 31,
                h.access$10500(b, a));
    }
}

/*
 * Task whose a() calls h.access$10400 with 50 when the flag is true, else 49, and its string run
 * through h.access$10500.
 */
package com.igexin.push.core.c;

class z extends com.igexin.push.b.d {

    final h c;
    final boolean a;
    final String b;

    z(h owner, boolean enabled, String value) {
        this.c = owner;
        this.a = enabled;
        this.b = value;
    }

    @Override
    public void a() {
        h.access$10400(h.a(), d, a ? 50 : 49,
                h.access$10500(c, b));
    }
}

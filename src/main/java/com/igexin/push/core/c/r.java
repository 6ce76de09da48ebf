package com.igexin.push.core.c;

class r extends com.igexin.push.b.d {

    final h b;
    final String a;

    r(h owner, String value) {
        this.b = owner;
        this.a = value;
    }

    @Override
    public void a() {
        h.access$10400(h.a(), d, 30,
                h.access$10500(b, a));
    }
}

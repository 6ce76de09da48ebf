/*
 * Relays callbacks to the outer d: exceptions are logged before d.b(), packets pass to d unless
 * m.d() is true, and status changes post message 3 to d.n.
 */
package com.igexin.b.a.b.a.a;

class g implements com.igexin.b.a.b.a.a.a.c {
    final d a;

    g(d outer) {
        this.a = outer;
    }

    @Override
    public void a(Exception e) {
        com.igexin.b.a.c.b.a("S-SM|w ex = " + e.toString());
        this.a.b();
    }

    @Override
    public void a(k packet) {
        if (!com.igexin.push.util.m.d()) {
            d.access$10200(this.a, packet);
        }
    }

    @Override
    public void a(com.igexin.b.a.b.e netpStatus) {
        this.a.n.sendEmptyMessage(3);
    }
}

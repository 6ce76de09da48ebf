/*
 * Task whose a() calls h.access$10400 with number 1 and q_2's bytes from
 * EncryptUtils.getBytesEncrypted, then with number 20 and f.r, then calls util.f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ac extends com.igexin.push.b.d {

    final h a;

    ac(h owner) {
        this.a = owner;
    }

    @Override
    public void a() {
        h.access$10400(h.a(), d, 1,
                EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.f.q_2).getBytes()));
        h.access$10400(h.a(), d, 20,
                h.access$10500(a, com.igexin.push.core.f.r));
        com.igexin.push.util.f.a();
    }
}

/*
 * Runs numbered messages for d on the main thread, so each what code acts on d's state one at a
 * time. Codes 0 to 5 call into d or clear its k field, and other codes are ignored.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.push.core.e_2;

import java.net.Socket;

class i extends Handler {
    final d a;

    public i(d outer) {
        // Bound to the main looper, so messages posted from any thread are handled on the main
        // thread.
        super(Looper.getMainLooper());
        this.a = outer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!this.a.j()) {
                    this.a.e();
                    return;
                }
                return;
            case 1:
                this.a.k = false;
                return;
            case 2:
                // obj must be a Socket here; any other payload throws ClassCastException inside
                // the handler.
                d.access$10300(this.a, (Socket) message.obj);
                return;
            case 3:
                if (this.a.i()) {
                    this.a.g();
                    return;
                }
                return;
            case 4:
                this.a.k();
                // When j, i and h are all null, f(false) is called on e_2's h() object instead of
                // calling back into d.
                if (this.a.j == null && this.a.i == null && this.a.h == null) {
                    e_2.a().h().f(false);
                    return;
                } else if (this.a.i()) {
                    this.a.g();
                    return;
                } else {
                    this.a.f();
                    return;
                }
            case 5:
                if (this.a.i()) {
                    com.igexin.b.a.c.b.a("S-SM|tcp already close reconnect immediately");
                    // Code 5 expects obj to be a Boolean, which is unboxed and passed on to f.
                    e_2.a().h().f(((Boolean) message.obj).booleanValue());
                    return;
                }
                com.igexin.b.a.c.b.a("S-SM|reconnect will run after close");
                this.a.f();
                return;
            default:
                return;
        }
    }
}

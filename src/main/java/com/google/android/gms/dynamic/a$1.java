/*
 * Callback that, once given a LifecycleDelegate, stores it on the outer object, passes it to every
 * queued entry in RR, then empties that queue.
 */
package com.google.android.gms.dynamic;

import java.util.Iterator;

class a$1 implements f {
    final a_2 RT;

    a$1(a_2 outer) {
        this.RT = outer;
    }

    @Override
    public void a(LifecycleDelegate delegate) {
        this.RT.RP = delegate;
        Iterator it = this.RT.RR.iterator();
        while (it.hasNext()) {
            ((a_2.a) it.next()).b(this.RT.RP);
        }
        this.RT.RR.clear();
        this.RT.RQ = null;
    }
}

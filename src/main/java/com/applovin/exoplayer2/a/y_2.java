/*
 * Three entry points share the callback and value fields, and each casts them differently. execute
 * reports each entry of a map through an uploader. The one-argument invoke routes to a_2.V or
 * a_2.h0 by kind, and the two-argument invoke always calls a_2.M.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.an;

import java.util.Map;
import java.util.Set;

public final class y_2 implements
        com.applovin.exoplayer2.l.p_2.b_2,
        com.applovin.exoplayer2.l.p_2.a_2,
        j3.b_2.a_2 {

    public final int kind;

    public final Object callback;

    public final Object value;

    public y_2(final int kind, final Object callback, final Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object execute() {
        h3.j_2 uploader = (h3.j_2) this.callback;
        Map states = (Map) this.value;

        // Each entry's Integer value and String key go to uploader.i.b with INVALID_PAYLOD. An
        // empty map makes no calls, and the method always returns null.
        for (Map.Entry entry : (Set<Map.Entry>) states.entrySet()) {
            uploader.i.b(((Integer) entry.getValue()).intValue(), e3.c_2.a_2.INVALID_PAYLOD, (String) entry.getKey());
        }

        return null;
    }

    @Override
    public final void invoke(final Object thiz) {
        // Kind 1 passes value as an ac to a_2.V; every other kind, 0 included, passes it as an
        // h.m_2 to a_2.h0.
        switch (kind) {
            case 1:
                a_2.V((b_2.a_2) callback, (ac) value, (b_2) thiz);
                break;
            default:
                a_2.h0((b_2.a_2) callback, (com.applovin.exoplayer2.h.m_2) value, (b_2) thiz);
        }
    }

    /**
     * Ignores kind, casting callback to a_2 and value to an.
     */
    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m_2 compose) {
        a_2.M((a_2) callback, (an) value, (b_2) listener, compose);
    }
}

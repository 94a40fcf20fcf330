/*
 * Holds an owner, a flag and an int for a later listener call. Kind 0 casts into the b_2 types and
 * calls a_2.W; any other kind casts into the l8_2 types and calls mo.w.
 */
package com.applovin.exoplayer2.a;

import com.yandex.mobile.ads.impl.dt0;
import com.yandex.mobile.ads.impl.l8_2;
import com.yandex.mobile.ads.impl.mo;

public final class t_2 implements
        com.applovin.exoplayer2.l.p_2.a_2,
        dt0.a_2 {

    public final int kind;

    public final Object owner;

    public final boolean should;

    public final int region;

    public t_2(final Object owner, final boolean should, final int region, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.should = should;
        this.region = region;
    }

    @Override
    public final void invoke(final Object payload) {
        switch (kind) {
            case 0:
                a_2.W((b_2.a_2) owner, should, region, (b_2) payload);
                break;
            default:
                // mo.w takes region before should, the reverse of a_2.W's parameter order.
                mo.w((l8_2.a_2) owner, region, should, (l8_2) payload);
        }
    }
}

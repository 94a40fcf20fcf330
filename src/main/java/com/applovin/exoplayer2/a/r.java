package com.applovin.exoplayer2.a;

import com.yandex.mobile.ads.impl.dt0;
import com.yandex.mobile.ads.impl.l8_2;
import com.yandex.mobile.ads.impl.mo;

public final class r implements
        com.applovin.exoplayer2.l.p_2.a_2,
        dt0.a_2 {

    public final int kind;

    public final Object owner;

    public final int region;

    public final long arg;

    public r(final Object owner, final int region, final int kind, final long arg) {
        this.kind = kind;
        this.owner = owner;
        this.region = region;
        this.arg = arg;
    }

    @Override
    public final void invoke(final Object view) {
        switch (kind) {
            case 0:
                a_2.U((b_2.a_2) owner, region, arg, (b_2) view);
                break;
            default:
                mo.B((l8_2.a_2) owner, region, arg, (l8_2) view);
        }
    }
}

/*
 * Abstract base for SCTE-35 splice commands. Its three interface methods, the byte array, the v_2
 * value and filling an ac.a_2 builder, are final, and each passes this object to a static h_2
 * helper. toString reports the concrete subclass's simple name.
 */
package com.applovin.exoplayer2.g.g;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.g.h_2;
import com.applovin.exoplayer2.v_2;

public abstract class SpliceCommand implements com.applovin.exoplayer2.g.a_2.a_3 {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final byte[] b() {
        return h_2.c(this);
    }

    @Override
    public final v_2 a() {
        return h_2.a(this);
    }

    @Override
    public final void a(ac.a_2 builder) {
        h_2.b(this, builder);
    }

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}

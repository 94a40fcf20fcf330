/*
 * Keeps argGraph, key and argHandle until a b_2 owner is supplied, then passes all four to a_2.l
 * when kind is 0 and to a_2.F for any other kind.
 */
package com.applovin.exoplayer2.a;

public final class o_2 implements com.applovin.exoplayer2.l.p_2.a_2 {

    public final int kind;

    public final b_2.a_2 argGraph;

    public final com.applovin.exoplayer2.v_2 key;

    public final com.applovin.exoplayer2.c.h_2 argHandle;

    public o_2(final b_2.a_2 argGraph, final com.applovin.exoplayer2.v_2 key, final com.applovin.exoplayer2.c.h_2 argHandle, final int kind) {
        this.kind = kind;
        this.argGraph = argGraph;
        this.key = key;
        this.argHandle = argHandle;
    }

    /**
     * The argument order matches the constructor; of the four arguments, only owner varies from
     * call to call.
     */
    @Override
    public final void invoke(final Object owner) {
        switch (kind) {
            case 0:
                a_2.l(argGraph, key, argHandle, (b_2) owner);
                break;
            default:
                a_2.F(argGraph, key, argHandle, (b_2) owner);
        }
    }
}

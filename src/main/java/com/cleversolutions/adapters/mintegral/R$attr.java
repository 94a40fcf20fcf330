/*
 * Holds six attribute resource IDs, 0x7f040318 through 0x7f04031d, one per line and rising by one.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$attr
{

    public R$attr()
    {
    }

    public static final int mbridge_click = 0x7f040318;
    public static final int mbridge_data = 0x7f040319;
    public static final int mbridge_effect = 0x7f04031a;
    public static final int mbridge_effect_strategy = 0x7f04031b;
    public static final int mbridge_report = 0x7f04031c;
    public static final int mbridge_strategy = 0x7f04031d;
}

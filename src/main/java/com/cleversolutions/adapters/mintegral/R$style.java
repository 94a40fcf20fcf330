/*
 * Holds four style resource IDs, 0x7f1504b1 to 0x7f1504b4, under type byte 0x15, the kind that
 * Context.setTheme accepts.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$style
{

    public R$style()
    {
    }

    public static final int mbridge_common_activity_style = 0x7f1504b1;
    public static final int mbridge_reward_theme = 0x7f1504b2;
    public static final int mbridge_transparent_common_activity_style = 0x7f1504b3;
    public static final int mbridge_transparent_theme = 0x7f1504b4;
}

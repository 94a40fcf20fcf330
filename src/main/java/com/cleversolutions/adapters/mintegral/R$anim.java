/*
 * Holds two animation resource IDs as int constants for code in this package.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$anim
{

    public R$anim()
    {
    }

    public static final int mbridge_reward_activity_open = 0x7f010023;
    public static final int mbridge_reward_activity_stay = 0x7f010024;
}

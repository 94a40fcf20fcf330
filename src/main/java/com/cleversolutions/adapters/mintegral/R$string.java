/*
 * Holds 18 string resource IDs under type byte 0x14, the kind that Context.getString and
 * Resources.getString resolve to text for the current locale.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$string
{

    public R$string()
    {
    }

    /**
     * Entry 0x0138 is 312 and the last, 0x0149, is 329, which gives 18 consecutive IDs. As
     * compile-time constants they are inlined into callers, so a value changed here reaches those
     * callers only after they are recompiled.
     */
    public static final int mbridge_cm_feedback_btn_text = 0x7f140138;
    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f140139;
    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f14013a;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f14013b;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f14013c;
    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f14013d;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f14013e;
    public static final int mbridge_cm_feedback_dialog_title = 0x7f14013f;
    public static final int mbridge_reward_appdesc = 0x7f140140;
    public static final int mbridge_reward_apptitle = 0x7f140141;
    public static final int mbridge_reward_clickable_cta_btntext = 0x7f140142;
    public static final int mbridge_reward_endcard_ad = 0x7f140143;
    public static final int mbridge_reward_endcard_vast_notice = 0x7f140144;
    public static final int mbridge_reward_heat_count_unit = 0x7f140145;
    public static final int mbridge_reward_install = 0x7f140146;
    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f140147;
    public static final int mbridge_reward_video_view_reward_time_left = 0x7f140148;
    public static final int mbridge_reward_viewed_text_str = 0x7f140149;
}

/*
 * Holds the color resource IDs this package refers to, one public static final int per color, with
 * no logic and no mutable state. In each value the top byte 0x7f is the app package and the next
 * byte 0x06 is the type shared by every entry here. The low 16 bits are the entry index, which
 * rises by one per line in name order. Passing one of these IDs to Android's Resources.getColor
 * returns the color stored under it.
 */
package com.cleversolutions.adapters.mintegral;

/**
 * The class is final and all of its members are static, so nothing can subclass it and an instance
 * adds no state. Callers read the constants through the class name.
 */
public final class R$color
{

    /**
     * The empty public constructor has no fields to set, so an instance is never needed to reach
     * the constants.
     */
    public R$color()
    {
    }

    /**
     * Example: 0x7f060243 splits into package 0x7f, type 0x06 and entry 0x0243, which is 579 in
     * decimal. The last entry, mbridge_white at 0x7f06027c, is index 636, so the 58 constants fill
     * 579 to 636 with no gaps.
     */
    public static final int mbridge_black = 0x7f060243;
    public static final int mbridge_black_66 = 0x7f060244;
    public static final int mbridge_black_alpha_50 = 0x7f060245;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f060246;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f060247;
    public static final int mbridge_color_999999 = 0x7f060248;
    public static final int mbridge_color_cc000000 = 0x7f060249;
    public static final int mbridge_common_white = 0x7f06024a;
    public static final int mbridge_cpb_blue = 0x7f06024b;
    public static final int mbridge_cpb_blue_dark = 0x7f06024c;
    public static final int mbridge_cpb_green = 0x7f06024d;
    public static final int mbridge_cpb_green_dark = 0x7f06024e;
    public static final int mbridge_cpb_grey = 0x7f06024f;
    public static final int mbridge_cpb_red = 0x7f060250;
    public static final int mbridge_cpb_red_dark = 0x7f060251;
    public static final int mbridge_cpb_white = 0x7f060252;
    public static final int mbridge_dd_grey = 0x7f060253;
    public static final int mbridge_ee_grey = 0x7f060254;
    public static final int mbridge_interstitial_black = 0x7f060255;
    /**
     * Each field is a compile-time constant, so its value is copied into any class that reads it
     * when that class is compiled. A changed value here reaches those callers only after they are
     * rebuilt.
     */
    public static final int mbridge_interstitial_white = 0x7f060256;
    public static final int mbridge_more_offer_list_bg = 0x7f060257;
    public static final int mbridge_nativex_cta_txt_nor = 0x7f060258;
    public static final int mbridge_nativex_cta_txt_pre = 0x7f060259;
    public static final int mbridge_nativex_land_cta_bg_nor = 0x7f06025a;
    public static final int mbridge_nativex_por_cta_bg_nor = 0x7f06025b;
    public static final int mbridge_nativex_por_cta_bg_pre = 0x7f06025c;
    public static final int mbridge_nativex_sound_bg = 0x7f06025d;
    public static final int mbridge_purple_200 = 0x7f06025e;
    public static final int mbridge_purple_500 = 0x7f06025f;
    public static final int mbridge_purple_700 = 0x7f060260;
    public static final int mbridge_reward_black = 0x7f060261;
    public static final int mbridge_reward_cta_bg = 0x7f060262;
    public static final int mbridge_reward_desc_textcolor = 0x7f060263;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f060264;
    public static final int mbridge_reward_endcard_land_bg = 0x7f060265;
    public static final int mbridge_reward_endcard_line_bg = 0x7f060266;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f060267;
    public static final int mbridge_reward_kiloo_background = 0x7f060268;
    public static final int mbridge_reward_layer_text_bg = 0x7f060269;
    public static final int mbridge_reward_minicard_bg = 0x7f06026a;
    public static final int mbridge_reward_six_black_transparent = 0x7f06026b;
    public static final int mbridge_reward_six_black_transparent1 = 0x7f06026c;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f06026d;
    public static final int mbridge_reward_title_textcolor = 0x7f06026e;
    public static final int mbridge_reward_white = 0x7f06026f;
    public static final int mbridge_teal_200 = 0x7f060270;
    public static final int mbridge_teal_700 = 0x7f060271;
    public static final int mbridge_video_common_alertview_bg = 0x7f060272;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f060273;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f060274;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f060275;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f060276;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f060277;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f060278;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f060279;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f06027a;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f06027b;
    /**
     * Each value must match the entry of the same name in the resource table packaged with the
     * app. An ID absent from that table makes a Resources lookup throw
     * Resources.NotFoundException, and an ID shifted onto a neighbouring entry quietly returns
     * that entry's color instead.
     */
    public static final int mbridge_white = 0x7f06027c;
}

/*
 * Holds the view ID resources this package refers to, as public static final ints under package
 * byte 0x7f and type byte 0x0a, with no logic and no state. The low 16 bits rise by one per line
 * in name order, with uppercase sorting before underscore. View.findViewById takes IDs of this
 * kind and returns null when no view in the searched hierarchy carries the ID, so a value that
 * does not match the inflated layout shows up as a null view rather than an exception.
 */
package com.cleversolutions.adapters.mintegral;

/**
 * Final and all-static, so the IDs are read through the class name and no instance state exists.
 */
public final class R$id
{

    /**
     * The empty constructor exists only so the class can be instantiated; none of the constants
     * depend on it.
     */
    public R$id()
    {
    }

    /**
     * Example: 0x7f0a01c2 is type 0x0a, entry 0x01c2, which is 450. The last field, 0x7f0a025c, is
     * entry 604, so the 155 IDs cover 450 to 604 without gaps.
     */
    public static final int mbridge_animation_click_view = 0x7f0a01c2;
    public static final int mbridge_bottom_finger_bg = 0x7f0a01c3;
    public static final int mbridge_bottom_icon_iv = 0x7f0a01c4;
    public static final int mbridge_bottom_item_rl = 0x7f0a01c5;
    public static final int mbridge_bottom_iv = 0x7f0a01c6;
    public static final int mbridge_bottom_play_bg = 0x7f0a01c7;
    public static final int mbridge_bottom_ration = 0x7f0a01c8;
    public static final int mbridge_bottom_title_tv = 0x7f0a01c9;
    /**
     * The same name also appears as a layout ID, 0x7f0d0079. The two values differ only because
     * they sit under different type bytes, so passing this view ID where a layout ID is expected
     * points at a different resource type entirely.
     */
    public static final int mbridge_bt_container = 0x7f0a01ca;
    public static final int mbridge_bt_container_root = 0x7f0a01cb;
    public static final int mbridge_center_view = 0x7f0a01cc;
    public static final int mbridge_choice_frl = 0x7f0a01cd;
    public static final int mbridge_choice_one_countdown_tv = 0x7f0a01ce;
    public static final int mbridge_cta_layout = 0x7f0a01cf;
    public static final int mbridge_ec_layout_center = 0x7f0a01d0;
    public static final int mbridge_ec_layout_top = 0x7f0a01d1;
    public static final int mbridge_full_animation_content = 0x7f0a01d2;
    public static final int mbridge_full_animation_player = 0x7f0a01d3;
    public static final int mbridge_full_iv_close = 0x7f0a01d4;
    public static final int mbridge_full_pb_loading = 0x7f0a01d5;
    public static final int mbridge_full_player_parent = 0x7f0a01d6;
    public static final int mbridge_full_rl_close = 0x7f0a01d7;
    public static final int mbridge_full_rl_playcontainer = 0x7f0a01d8;
    public static final int mbridge_full_tv_display_content = 0x7f0a01d9;
    public static final int mbridge_full_tv_display_description = 0x7f0a01da;
    public static final int mbridge_full_tv_display_icon = 0x7f0a01db;
    public static final int mbridge_full_tv_display_title = 0x7f0a01dc;
    public static final int mbridge_full_tv_feeds_star = 0x7f0a01dd;
    public static final int mbridge_full_tv_install = 0x7f0a01de;
    public static final int mbridge_interstitial_iv_close = 0x7f0a01df;
    public static final int mbridge_interstitial_pb = 0x7f0a01e0;
    public static final int mbridge_interstitial_wv = 0x7f0a01e1;
    public static final int mbridge_iv_adbanner = 0x7f0a01e2;
    public static final int mbridge_iv_adbanner_bg = 0x7f0a01e3;
    public static final int mbridge_iv_appicon = 0x7f0a01e4;
    public static final int mbridge_iv_close = 0x7f0a01e5;
    public static final int mbridge_iv_flag = 0x7f0a01e6;
    public static final int mbridge_iv_icon = 0x7f0a01e7;
    public static final int mbridge_iv_iconbg = 0x7f0a01e8;
    public static final int mbridge_iv_link = 0x7f0a01e9;
    public static final int mbridge_iv_logo = 0x7f0a01ea;
    public static final int mbridge_iv_pause = 0x7f0a01eb;
    public static final int mbridge_iv_play = 0x7f0a01ec;
    public static final int mbridge_iv_playend_pic = 0x7f0a01ed;
    public static final int mbridge_iv_sound = 0x7f0a01ee;
    public static final int mbridge_iv_sound_animation = 0x7f0a01ef;
    public static final int mbridge_iv_vastclose = 0x7f0a01f0;
    public static final int mbridge_iv_vastok = 0x7f0a01f1;
    /**
     * The mixed case in this name is kept as is, and it affects the sort order. Uppercase letters
     * come before underscore and lowercase letters, which places bottomLayout ahead of ll_loading.
     */
    public static final int mbridge_layout_bottomLayout = 0x7f0a01f2;
    public static final int mbridge_ll_loading = 0x7f0a01f3;
    public static final int mbridge_ll_playerview_container = 0x7f0a01f4;
    public static final int mbridge_lv_desc_tv = 0x7f0a01f5;
    public static final int mbridge_lv_icon_iv = 0x7f0a01f6;
    public static final int mbridge_lv_item_rl = 0x7f0a01f7;
    public static final int mbridge_lv_iv = 0x7f0a01f8;
    public static final int mbridge_lv_iv_bg = 0x7f0a01f9;
    public static final int mbridge_lv_iv_burl = 0x7f0a01fa;
    public static final int mbridge_lv_iv_cover = 0x7f0a01fb;
    public static final int mbridge_lv_sv_starlevel = 0x7f0a01fc;
    public static final int mbridge_lv_title_tv = 0x7f0a01fd;
    public static final int mbridge_lv_tv_install = 0x7f0a01fe;
    /**
     * Entry 0x01ff is 511 and the next line's 0x0200 is 512. The carry into a new hundreds digit
     * in hex is one step, not a gap.
     */
    public static final int mbridge_more_offer_ll_item = 0x7f0a01ff;
    public static final int mbridge_moreoffer_hls = 0x7f0a0200;
    public static final int mbridge_my_big_img = 0x7f0a0201;
    public static final int mbridge_native_ec_controller = 0x7f0a0202;
    public static final int mbridge_native_ec_layer_layout = 0x7f0a0203;
    public static final int mbridge_native_ec_layout = 0x7f0a0204;
    public static final int mbridge_native_endcard_feed_btn = 0x7f0a0205;
    public static final int mbridge_native_order_camp_controller = 0x7f0a0206;
    public static final int mbridge_native_order_camp_feed_btn = 0x7f0a0207;
    public static final int mbridge_native_pb = 0x7f0a0208;
    public static final int mbridge_native_rl_root = 0x7f0a0209;
    public static final int mbridge_nativex_webview_layout = 0x7f0a020a;
    public static final int mbridge_nativex_webview_layout_webview = 0x7f0a020b;
    public static final int mbridge_order_view_h_lv = 0x7f0a020c;
    public static final int mbridge_order_view_iv_close = 0x7f0a020d;
    public static final int mbridge_order_view_lv = 0x7f0a020e;
    public static final int mbridge_order_viewed_tv = 0x7f0a020f;
    public static final int mbridge_playercommon_ll_loading = 0x7f0a0210;
    public static final int mbridge_playercommon_ll_sur_container = 0x7f0a0211;
    public static final int mbridge_playercommon_rl_root = 0x7f0a0212;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three distinct IDs with
     * consecutive values. A view found under one of them is never returned when looking up
     * another.
     */
    public static final int mbridge_progress = 0x7f0a0213;
    public static final int mbridge_progressBar = 0x7f0a0214;
    public static final int mbridge_progressBar1 = 0x7f0a0215;
    public static final int mbridge_reward_bottom_widget = 0x7f0a0216;
    public static final int mbridge_reward_choice_one_like_iv = 0x7f0a0217;
    public static final int mbridge_reward_click_tv = 0x7f0a0218;
    public static final int mbridge_reward_cta_layout = 0x7f0a0219;
    public static final int mbridge_reward_desc_tv = 0x7f0a021a;
    public static final int mbridge_reward_end_card_item_iv = 0x7f0a021b;
    public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a021c;
    public static final int mbridge_reward_end_card_like_tv = 0x7f0a021d;
    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a021e;
    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a021f;
    public static final int mbridge_reward_icon_riv = 0x7f0a0220;
    public static final int mbridge_reward_logo_iv = 0x7f0a0221;
    public static final int mbridge_reward_root_container = 0x7f0a0222;
    public static final int mbridge_reward_segment_progressbar = 0x7f0a0223;
    public static final int mbridge_reward_stars_mllv = 0x7f0a0224;
    public static final int mbridge_reward_title_tv = 0x7f0a0225;
    public static final int mbridge_rl_content = 0x7f0a0226;
    public static final int mbridge_rl_mediaview_root = 0x7f0a0227;
    public static final int mbridge_rl_playing_close = 0x7f0a0228;
    public static final int mbridge_sound_switch = 0x7f0a0229;
    public static final int mbridge_sv_starlevel = 0x7f0a022a;
    public static final int mbridge_tag_icon = 0x7f0a022b;
    public static final int mbridge_tag_title = 0x7f0a022c;
    public static final int mbridge_temp_container = 0x7f0a022d;
    /**
     * textView sorts before text_layout because 'V' has a lower character code than '_', and
     * text_layout sorts before textureview because '_' is lower than 'u'.
     */
    public static final int mbridge_textView = 0x7f0a022e;
    public static final int mbridge_text_layout = 0x7f0a022f;
    public static final int mbridge_textureview = 0x7f0a0230;
    public static final int mbridge_title_layout = 0x7f0a0231;
    public static final int mbridge_top_control = 0x7f0a0232;
    public static final int mbridge_top_finger_bg = 0x7f0a0233;
    public static final int mbridge_top_icon_iv = 0x7f0a0234;
    public static final int mbridge_top_item_rl = 0x7f0a0235;
    public static final int mbridge_top_iv = 0x7f0a0236;
    public static final int mbridge_top_play_bg = 0x7f0a0237;
    public static final int mbridge_top_ration = 0x7f0a0238;
    public static final int mbridge_top_title_tv = 0x7f0a0239;
    /**
     * Each field is a compile-time constant and is inlined at each use. Classes compiled against
     * an older value keep using it until they are rebuilt.
     */
    public static final int mbridge_tv_appdesc = 0x7f0a023a;
    public static final int mbridge_tv_apptitle = 0x7f0a023b;
    public static final int mbridge_tv_count = 0x7f0a023c;
    public static final int mbridge_tv_cta = 0x7f0a023d;
    public static final int mbridge_tv_desc = 0x7f0a023e;
    public static final int mbridge_tv_install = 0x7f0a023f;
    public static final int mbridge_tv_number = 0x7f0a0240;
    public static final int mbridge_tv_number_layout = 0x7f0a0241;
    public static final int mbridge_tv_reward_status = 0x7f0a0242;
    public static final int mbridge_tv_title = 0x7f0a0243;
    public static final int mbridge_tv_vasttag = 0x7f0a0244;
    public static final int mbridge_tv_vasttitle = 0x7f0a0245;
    public static final int mbridge_vec_btn = 0x7f0a0246;
    public static final int mbridge_vec_iv_close = 0x7f0a0247;
    public static final int mbridge_vec_iv_icon = 0x7f0a0248;
    public static final int mbridge_vec_tv_desc = 0x7f0a0249;
    public static final int mbridge_vec_tv_title = 0x7f0a024a;
    public static final int mbridge_vfpv = 0x7f0a024b;
    public static final int mbridge_vfpv_fl = 0x7f0a024c;
    /**
     * These view IDs share a name prefix with color and dimension fields elsewhere in this
     * package. They hold unrelated values under their own type byte, so the prefix does not make
     * them interchangeable.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a024d;
    public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a024e;
    public static final int mbridge_video_common_alertview_contentview = 0x7f0a024f;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a0250;
    public static final int mbridge_video_common_alertview_line = 0x7f0a0251;
    public static final int mbridge_video_common_alertview_titleview = 0x7f0a0252;
    public static final int mbridge_video_progress_bar = 0x7f0a0253;
    public static final int mbridge_video_templete_container = 0x7f0a0254;
    public static final int mbridge_video_templete_progressbar = 0x7f0a0255;
    public static final int mbridge_video_templete_videoview = 0x7f0a0256;
    public static final int mbridge_video_templete_webview_parent = 0x7f0a0257;
    public static final int mbridge_videoview_bg = 0x7f0a0258;
    public static final int mbridge_view_cover = 0x7f0a0259;
    public static final int mbridge_viewgroup_ctaroot = 0x7f0a025a;
    public static final int mbridge_windwv_close = 0x7f0a025b;
    /**
     * The run ends here at entry 604. A view ID added or removed earlier in name order shifts
     * every later index, and each field after it must shift with the packaged table.
     */
    public static final int mbridge_windwv_content_rl = 0x7f0a025c;
}

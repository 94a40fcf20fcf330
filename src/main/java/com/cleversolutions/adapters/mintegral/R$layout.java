/*
 * Holds 37 layout resource IDs under type byte 0x0d, from 0x7f0d0079 to 0x7f0d009d, one per line
 * and rising by one. LayoutInflater.inflate takes IDs of this kind. An ID that does not match an
 * entry in the packaged resource table makes inflation fail with Resources.NotFoundException.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$layout
{

    public R$layout()
    {
    }

    /**
     * Entry 0x0079 is 121 and the last, 0x009d, is 157, and 157 minus 121 plus 1 gives the 37
     * layouts. The view ID of the same name is a separate value under a different type byte.
     */
    public static final int mbridge_bt_container = 0x7f0d0079;
    public static final int mbridge_cm_alertview = 0x7f0d007a;
    public static final int mbridge_cm_feedbackview = 0x7f0d007b;
    public static final int mbridge_cm_loading_layout = 0x7f0d007c;
    public static final int mbridge_interstitial_activity = 0x7f0d007d;
    public static final int mbridge_more_offer_activity = 0x7f0d007e;
    public static final int mbridge_nativex_fullbasescreen = 0x7f0d007f;
    public static final int mbridge_nativex_fullscreen_top = 0x7f0d0080;
    public static final int mbridge_nativex_mbmediaview = 0x7f0d0081;
    public static final int mbridge_nativex_playerview = 0x7f0d0082;
    public static final int mbridge_order_layout_item = 0x7f0d0083;
    /**
     * The _landscape and _portrait layouts are separate IDs. Nothing here picks between them by
     * orientation, so the choice is left to the code that inflates them.
     */
    public static final int mbridge_order_layout_list_landscape = 0x7f0d0084;
    public static final int mbridge_order_layout_list_portrait = 0x7f0d0085;
    public static final int mbridge_playercommon_player_view = 0x7f0d0086;
    public static final int mbridge_reward_activity_video_templete = 0x7f0d0087;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0d0088;
    public static final int mbridge_reward_clickable_cta = 0x7f0d0089;
    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0d008a;
    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0d008b;
    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0d008c;
    public static final int mbridge_reward_endcard_h5 = 0x7f0d008d;
    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0d008e;
    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0d008f;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0d0090;
    public static final int mbridge_reward_endcard_native_land = 0x7f0d0091;
    public static final int mbridge_reward_endcard_vast = 0x7f0d0092;
    public static final int mbridge_reward_layer_floor = 0x7f0d0093;
    /**
     * The numbers 302, 802 and 904 are part of the names only. The three IDs are simply the next
     * entries, 0x94 to 0x96.
     */
    public static final int mbridge_reward_layer_floor_302 = 0x7f0d0094;
    public static final int mbridge_reward_layer_floor_802 = 0x7f0d0095;
    public static final int mbridge_reward_layer_floor_904 = 0x7f0d0096;
    public static final int mbridge_reward_layer_floor_bottom = 0x7f0d0097;
    public static final int mbridge_reward_more_offer_view = 0x7f0d0098;
    public static final int mbridge_reward_videoend_cover = 0x7f0d0099;
    public static final int mbridge_reward_videoview_item = 0x7f0d009a;
    public static final int mbridge_reward_view_tag_item = 0x7f0d009b;
    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0d009c;
    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0d009d;
}

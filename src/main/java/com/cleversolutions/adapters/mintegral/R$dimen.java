/*
 * Holds eleven dimension resource IDs under type byte 0x07, the kind that Resources.getDimension
 * and getDimensionPixelSize take; both return the size converted to pixels for the current
 * display.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$dimen
{

    public R$dimen()
    {
    }

    /**
     * The entry index 0x0203 is 515 and the last, at 0x7f07020d, is 525, which gives eleven
     * consecutive IDs.
     */
    public static final int mbridge_video_common_alertview_bg_padding = 0x7f070203;
    public static final int mbridge_video_common_alertview_button_height = 0x7f070204;
    public static final int mbridge_video_common_alertview_button_margintop = 0x7f070205;
    public static final int mbridge_video_common_alertview_button_radius = 0x7f070206;
    public static final int mbridge_video_common_alertview_button_textsize = 0x7f070207;
    public static final int mbridge_video_common_alertview_button_width = 0x7f070208;
    public static final int mbridge_video_common_alertview_content_margintop = 0x7f070209;
    public static final int mbridge_video_common_alertview_content_size = 0x7f07020a;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f07020b;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f07020c;
    public static final int mbridge_video_common_alertview_title_size = 0x7f07020d;
}

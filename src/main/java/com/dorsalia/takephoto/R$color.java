/*
 * Compile-time int constants identifying color resources; code hands them to Android resource
 * lookups, which resolve each identifier to a color at run time.
 */
package com.dorsalia.takephoto;

/**
 * Every field is static final with a constant initializer, so Java inlines the number into each
 * caller at compile time, and a changed value only takes effect once callers are recompiled.
 */
public class R$color {
    public static final int black_white_picture_bg = 2131230861;
    public static final int black_white_picture_control_bg = 2131230862;
    public static final int multiple_image_select_accent = 2131230846;
    public static final int multiple_image_select_albumTextBackground = 2131230851;
    public static final int multiple_image_select_buttonText = 2131230853;
    public static final int multiple_image_select_divider = 2131230849;
    public static final int multiple_image_select_imageSelectBackground = 2131230852;
    public static final int multiple_image_select_primary = 2131230843;
    public static final int multiple_image_select_primaryDark = 2131230844;
    public static final int multiple_image_select_primaryLight = 2131230845;
    public static final int multiple_image_select_primaryText = 2131230847;
    public static final int multiple_image_select_secondaryText = 2131230848;
    public static final int multiple_image_select_toolbarPrimaryText = 2131230850;
    public static final int ucrop_color_toolbar_widget = 2131230728;
}

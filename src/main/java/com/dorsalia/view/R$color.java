/*
 * Integer constants for colors, one per name. As compile-time constants their values are copied
 * into each class that reads them, so editing a number here needs those readers recompiled.
 */
package com.dorsalia.view;

public class R$color {
    public static final int white = 2131230806;
    public static final int black = 2131230807;
    public static final int green = 2131230809;
    public static final int gray = 2131230810;
    public static final int dkgray = 2131230811;
    public static final int edit_text_bg = 2131230822;
    public static final int cyan = 2131230815;
    public static final int yellow = 2131230814;
    public static final int transparent = 2131230817;
    public static final int TitleColor = 2131230820;
    public static final int title_shadow = 2131230818;
    public static final int ltgray = 2131230812;
    public static final int blue = 2131230813;
    public static final int waiting_bg = 2131230821;
    public static final int toolbar_gap = 2131230819;
    public static final int magenta = 2131230816;
    public static final int red = 2131230808;
}

/*
 * Identifiers for drawables: back-button and button states with their selectors, the dialog
 * background and close icon, and a title icon cover.
 */
package com.dorsalia.content;

public class R$drawable {
    public static final int backbutton_normal = 2130837592;
    public static final int backbutton_pressed = 2130837593;
    public static final int backbutton_selector = 2130837594;
    public static final int btn_bg_selector = 2130837601;
    public static final int button_common = 2130837613;
    public static final int button_pressed = 2130837614;
    public static final int dialog_background = 2130837634;
    public static final int dialog_close = 2130837636;
    public static final int title_icon_cover = 2130837850;
}

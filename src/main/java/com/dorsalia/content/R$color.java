/*
 * Identifiers for the normal, pressed and selector colours of dialog buttons.
 */
package com.dorsalia.content;

public class R$color {
    public static final int dialog_button_color = 2131230823;
    public static final int dialog_button_press_color = 2131230824;
    public static final int dialog_button_text_selector = 2131230938;
}

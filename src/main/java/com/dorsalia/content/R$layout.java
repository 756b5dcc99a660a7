/*
 * Identifiers for the dialog layout and a rotating loading view.
 */
package com.dorsalia.content;

public class R$layout {
    public static final int dialog_layout = 2130903103;
    public static final int rotate_loading_view = 2130903183;
}

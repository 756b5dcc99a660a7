/*
 * View identifiers for the dialog layout's parts and for loading views.
 */
package com.dorsalia.content;

public class R$id {
    /**
     * DialogContentLayout finds title_group, buttons_wrapper and content_wrapper_scroller with
     * these ids, and DialogFrameLayout finds content and dialog_close_button. Renumbering one
     * without its layout breaks those lookups.
     */
    public static final int bg_view = 2131558580;
    public static final int button_center = 2131558650;
    public static final int button_left = 2131558649;
    public static final int button_right = 2131558651;
    public static final int buttons_div = 2131558648;
    public static final int buttons_wrapper = 2131558647;
    public static final int content = 2131558641;
    public static final int content_wrapper = 2131558646;
    public static final int content_wrapper_scroller = 2131558645;
    public static final int dialog_button_flag = 2131558892;
    public static final int dialog_close_button = 2131558652;
    public static final int dialog_view = 2131558640;
    public static final int fg_view = 2131558653;
    public static final int loading = 2131558593;
    public static final int loading_wrapper = 2131558844;
    public static final int title = 2131558483;
    public static final int title_div = 2131558644;
    public static final int title_group = 2131558642;
    public static final int title_wrapper = 2131558643;
}

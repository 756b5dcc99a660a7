/*
 * Integer constants, one per dimension name, kept in their own class so that R.dimen.name resolves
 * here. As compile-time constants they are inlined into every reader, so changed values need those
 * readers rebuilt.
 */
package com.dorsalia.view;

public class R$dimen {
    public static final int title_bar_edit_height = 2131296413;
    public static final int progress_bar_progress_size = 2131296416;
    public static final int title_bar_height = 2131296412;
    public static final int base_text_size = 2131296415;
    public static final int title_bar_edit_padding_side = 2131296414;
    public static final int progress_layout_W = 2131296419;
    public static final int rotateLoadingView_WH = 2131296420;
    public static final int progress_bar_progress_stroke_width = 2131296417;
    public static final int default_checkbox_text_size = 2131296418;
    public static final int textview_loading_marginT = 2131296423;
    public static final int textview_loading_textsize = 2131296425;
    public static final int rotateLoadingView_loading_W = 2131296422;
    public static final int textview_loading_marginB = 2131296424;
    public static final int rotateLoadingView_marginT = 2131296421;
}

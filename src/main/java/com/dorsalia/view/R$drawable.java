/*
 * Integer constants for drawable resources. RotateLoadingView.start passes loading_bg to
 * getResources().getDrawable, and SeekBar loads seek_bar_thumb through
 * ResourcesCompat.getDrawable.
 */
package com.dorsalia.view;

public class R$drawable {
    public static final int checkbox_unchecked = 2130837620;
    public static final int progress_bar_progress = 2130837756;
    public static final int title_bar_bg = 2130837848;
    public static final int wheel_val = 2130837867;
    /**
     * Loaded only when a SeekBar ends up with no thumbDrawable from its layout attributes.
     */
    public static final int seek_bar_thumb = 2130837791;
    public static final int toast_background = 2130837851;
    public static final int progress_bar_bg = 2130837755;
    public static final int loading_bg = 2130837710;
    public static final int title_edit_text_bg = 2130837849;
    public static final int ic_back = 2130837655;
    public static final int wheel_bg = 2130837866;
    public static final int ic_back_white = 2130837657;
    public static final int waiting_bar_bg = 2130837865;
    public static final int image_checkbox_selector = 2130837702;
    public static final int hole_color_picker_shadow = 2130837653;
    public static final int checkbox_checked = 2130837619;
}

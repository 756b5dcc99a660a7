/*
 * Attribute arrays and index constants for reading custom view attributes. A view passes one array
 * to obtainStyledAttributes, then reads each value from the returned TypedArray at the matching
 * index constant. Each array holds R$attr numbers, and each index constant is the position of that
 * attribute in its array, so the two must be edited together. Reordering an array without
 * renumbering its constants makes reads return the wrong attribute. The arrays are final but are
 * filled in the static block, which runs once when the class is first initialized.
 */
package com.dorsalia.view;

public class R$styleable {
    /**
     * One entry, so BasicFrameLayout_Layout_layout_gravity is 0.
     */
    public static final int[] BasicFrameLayout_Layout;
    public static final int BasicFrameLayout_Layout_layout_gravity = 0;
    public static final int[] Checkable;
    public static final int Checkable_isCheck = 0;
    public static final int Checkable_checkImage = 1;
    public static final int[] ColorPicker;
    public static final int ColorPicker_colors = 0;
    public static final int ColorPicker_forceSquare = 1;
    public static final int ColorPicker_confirmColorWhenTouchUp = 2;
    public static final int ColorPicker_blockPadding = 3;
    public static final int[] GridLayout;
    public static final int GridLayout_gridLayoutType = 0;
    /**
     * Grids holds rowsCount's number before columnsCount's, so rowsCount is read at index 0 and
     * columnsCount at index 1.
     */
    public static final int[] Grids;
    public static final int Grids_rowsCount = 0;
    public static final int Grids_columnsCount = 1;
    public static final int[] HoleColorPicker;
    public static final int HoleColorPicker_colorPickerSelectedBackgroundColor = 0;
    public static final int[] NoticeLabelView;
    public static final int NoticeLabelView_noticeLabelColor = 0;
    public static final int[] ProgressBar;
    public static final int ProgressBar_progressDrawable = 0;
    public static final int ProgressBar_backgroundDrawable = 1;
    public static final int ProgressBar_max = 2;
    public static final int ProgressBar_min = 3;
    public static final int ProgressBar_progress = 4;
    public static final int ProgressBar_showProgressText = 5;
    public static final int[] ProportionLayout;
    public static final int ProportionLayout_proportion = 0;
    public static final int ProportionLayout_isBaseWidth = 1;
    /**
     * RotateLoadingView.init reads indices 1, 0 and 3 here for color, width and speed.
     */
    public static final int[] RotateLoadingView;
    public static final int RotateLoadingView_loading_width = 0;
    public static final int RotateLoadingView_loading_color = 1;
    public static final int RotateLoadingView_shadow_position = 2;
    public static final int RotateLoadingView_loading_speed = 3;
    public static final int[] ScaleLayout_Layout;
    public static final int ScaleLayout_Layout_layout_scale = 0;
    public static final int[] ScreenScaleFrameLayout;
    public static final int ScreenScaleFrameLayout_isBaseHeight = 0;
    /**
     * SeekBar.init reads index 0 as the thumb drawable and index 1 as a float step size.
     */
    public static final int[] SeekBar;
    public static final int SeekBar_thumbDrawable = 0;
    public static final int SeekBar_grainSize = 1;
    public static final int[] Size;
    public static final int Size_scaleX = 0;
    public static final int Size_scaleY = 1;
    /**
     * Seventeen attributes, so the TitleView array needs seventeen entries in exactly this order.
     */
    public static final int[] TitleView;
    public static final int TitleView_leftButtonImage = 0;
    public static final int TitleView_rightButtonImage = 1;
    public static final int TitleView_leftButtonText = 2;
    public static final int TitleView_rightButtonText = 3;
    public static final int TitleView_leftButtonVisibility = 4;
    public static final int TitleView_rightButtonVisibility = 5;
    public static final int TitleView_progressBarVisibility = 6;
    public static final int TitleView_progressBarMin = 7;
    public static final int TitleView_progressBarMax = 8;
    public static final int TitleView_progressBarProgress = 9;
    public static final int TitleView_titleContent = 10;
    public static final int TitleView_titleLabel = 11;
    public static final int TitleView_titleBackground = 12;
    public static final int TitleView_titleEditable = 13;
    public static final int TitleView_titleLabelColor = 14;
    public static final int TitleView_titleEditBackground = 15;
    public static final int TitleView_showLine = 16;

    static {
        // Each array's entries follow its index constants. For example, ProgressBar's entry at
        // index 3 equals R$attr.min, which ProgressBar_min = 3 selects.
        BasicFrameLayout_Layout = new int[]{2130772318};
        Checkable = new int[]{2130772341, 2130772342};
        ColorPicker = new int[]{2130772337, 2130772338, 2130772339, 2130772340};
        GridLayout = new int[]{2130772343};
        Grids = new int[]{2130772320, 2130772321};
        HoleColorPicker = new int[]{2130772344};
        NoticeLabelView = new int[]{2130772345};
        ProgressBar = new int[]{2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334};
        ProportionLayout = new int[]{2130772351, 2130772352};
        RotateLoadingView = new int[]{2130772346, 2130772347, 2130772348, 2130772349};
        ScaleLayout_Layout = new int[]{2130772317};
        ScreenScaleFrameLayout = new int[]{2130772350};
        SeekBar = new int[]{2130772335, 2130772336};
        Size = new int[]{2130772327, 2130772328};
        // Seventeen numbers, matching TitleView_leftButtonImage = 0 up to TitleView_showLine = 16.
        TitleView = new int[]{2130772353, 2130772354, 2130772355, 2130772356, 2130772357, 2130772358, 2130772359, 2130772360, 2130772361, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368, 2130772369};
    }
}

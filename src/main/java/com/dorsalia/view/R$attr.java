/*
 * Integer constants naming the custom view attributes, one per field. R$styleable builds its
 * attribute arrays from these same numbers, and the views pass those arrays to
 * obtainStyledAttributes. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed value only takes effect once those classes are
 * recompiled.
 */
package com.dorsalia.view;

public class R$attr {
    public static final int title = 2130771987;
    public static final int columnsCount = 2130772321;
    public static final int columnsCountPortrait = 2130772322;
    public static final int columnsCountLandscape = 2130772323;
    public static final int visibility = 2130772319;
    public static final int rowsCount = 2130772320;
    public static final int layout_offsetX = 2130772315;
    public static final int layout_offsetY = 2130772316;
    public static final int layout_scale = 2130772317;
    /**
     * The only entry of R$styleable.BasicFrameLayout_Layout, read there at index 0.
     */
    public static final int layout_gravity = 2130772318;
    public static final int foregroundInsidePadding = 2130772262;
    public static final int foregroundGravity = 2130772324;
    public static final int foreground = 2130772325;
    public static final int measureAllChildren = 2130772326;
    public static final int scaleX = 2130772327;
    public static final int scaleY = 2130772328;
    /**
     * progressDrawable through showProgressText are the six entries of R$styleable.ProgressBar in
     * this same order, so ProgressBar_max = 2 picks max.
     */
    public static final int progressDrawable = 2130772329;
    public static final int backgroundDrawable = 2130772330;
    public static final int max = 2130772331;
    public static final int min = 2130772332;
    public static final int progress = 2130772333;
    public static final int showProgressText = 2130772334;
    /**
     * thumbDrawable and grainSize make up R$styleable.SeekBar, which SeekBar.init reads for its
     * thumb and its step size.
     */
    public static final int thumbDrawable = 2130772335;
    public static final int grainSize = 2130772336;
    public static final int colors = 2130772337;
    public static final int forceSquare = 2130772338;
    public static final int confirmColorWhenTouchUp = 2130772339;
    public static final int blockPadding = 2130772340;
    public static final int isCheck = 2130772341;
    public static final int checkImage = 2130772342;
    public static final int gridLayoutType = 2130772343;
    public static final int colorPickerSelectedBackgroundColor = 2130772344;
    public static final int noticeLabelColor = 2130772345;
    /**
     * loading_width through loading_speed make up R$styleable.RotateLoadingView, in this order.
     */
    public static final int loading_width = 2130772346;
    public static final int loading_color = 2130772347;
    public static final int shadow_position = 2130772348;
    public static final int loading_speed = 2130772349;
    public static final int isBaseHeight = 2130772350;
    public static final int proportion = 2130772351;
    public static final int isBaseWidth = 2130772352;
    /**
     * leftButtonImage through showLine are the seventeen entries of R$styleable.TitleView, at
     * indices 0 to 16 in this order.
     */
    public static final int leftButtonImage = 2130772353;
    public static final int rightButtonImage = 2130772354;
    public static final int leftButtonText = 2130772355;
    public static final int rightButtonText = 2130772356;
    public static final int leftButtonVisibility = 2130772357;
    public static final int rightButtonVisibility = 2130772358;
    public static final int progressBarVisibility = 2130772359;
    public static final int progressBarMin = 2130772360;
    public static final int progressBarMax = 2130772361;
    public static final int progressBarProgress = 2130772362;
    public static final int titleContent = 2130772363;
    public static final int titleLabel = 2130772364;
    public static final int titleBackground = 2130772365;
    public static final int titleEditable = 2130772366;
    public static final int titleLabelColor = 2130772367;
    public static final int titleEditBackground = 2130772368;
    public static final int showLine = 2130772369;
}

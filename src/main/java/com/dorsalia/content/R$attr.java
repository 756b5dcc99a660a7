/*
 * Integer constants for the custom attributes used by dialogs, page transitions, a list's
 * fixed-size flag, a random view background and text underlining. R$styleable groups these same
 * values into arrays.
 */
package com.dorsalia.content;

/**
 * Fields are in alphabetical order, not value order. The dialog attributes fill the contiguous
 * range 2130772370 to 2130772391, and R$styleable.Dialog lists them in value order, so
 * dialogTitleTextColor (2130772373) sits at index 3 there.
 */
public class R$attr {
    public static final int dialogBackground = 2130772370;
    public static final int dialogButtonBackground = 2130772386;
    public static final int dialogButtonMargin = 2130772390;
    public static final int dialogButtonPadding = 2130772391;
    public static final int dialogButtonTextColor = 2130772384;
    public static final int dialogButtonTextSize = 2130772385;
    public static final int dialogButtonsDivColor = 2130772380;
    public static final int dialogButtonsDivMarginSide = 2130772382;
    public static final int dialogButtonsDivThick = 2130772381;
    public static final int dialogButtonsDivVisibility = 2130772383;
    public static final int dialogContentBackground = 2130772371;
    public static final int dialogDisableButtonBackground = 2130772389;
    public static final int dialogDisableButtonTextColor = 2130772387;
    public static final int dialogDisableButtonTextSize = 2130772388;
    public static final int dialogShowAnimation = 2130772372;
    public static final int dialogTitleDivColor = 2130772376;
    public static final int dialogTitleDivMarginSide = 2130772378;
    public static final int dialogTitleDivThick = 2130772377;
    public static final int dialogTitleDivVisibility = 2130772379;
    public static final int dialogTitleTextColor = 2130772373;
    public static final int dialogTitleTextSize = 2130772374;
    public static final int dialogTitleTextStyle = 2130772375;
    public static final int hasFixedSize = 2130772398;
    public static final int pageEnterAnimation = 2130772392;
    public static final int pageExitAnimation = 2130772393;
    public static final int pageHideAnimation = 2130772395;
    public static final int pageShowAnimation = 2130772394;
    public static final int randomBackground = 2130772396;
    public static final int underline = 2130772397;
}

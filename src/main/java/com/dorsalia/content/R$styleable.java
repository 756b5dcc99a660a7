/*
 * Attribute groups as int arrays, each with constants giving the position of every attribute
 * inside its array. Each index constant points at the matching R$attr value, so reading the array
 * at that index yields the attribute's identifier.
 */
package com.dorsalia.content;

public class R$styleable {
    public static final int Dialog_dialogBackground = 0;
    public static final int Dialog_dialogButtonBackground = 16;
    public static final int Dialog_dialogButtonMargin = 20;
    public static final int Dialog_dialogButtonPadding = 21;
    public static final int Dialog_dialogButtonTextColor = 14;
    public static final int Dialog_dialogButtonTextSize = 15;
    public static final int Dialog_dialogButtonsDivColor = 10;
    public static final int Dialog_dialogButtonsDivMarginSide = 12;
    public static final int Dialog_dialogButtonsDivThick = 11;
    public static final int Dialog_dialogButtonsDivVisibility = 13;
    public static final int Dialog_dialogContentBackground = 1;
    public static final int Dialog_dialogDisableButtonBackground = 19;
    public static final int Dialog_dialogDisableButtonTextColor = 17;
    public static final int Dialog_dialogDisableButtonTextSize = 18;
    public static final int Dialog_dialogShowAnimation = 2;
    public static final int Dialog_dialogTitleDivColor = 6;
    public static final int Dialog_dialogTitleDivMarginSide = 8;
    public static final int Dialog_dialogTitleDivThick = 7;
    public static final int Dialog_dialogTitleDivVisibility = 9;
    public static final int Dialog_dialogTitleTextColor = 3;
    public static final int Dialog_dialogTitleTextSize = 4;
    public static final int Dialog_dialogTitleTextStyle = 5;
    /**
     * The entries ascend by one from dialogBackground's value, so an index equals the attribute
     * value minus 2130772370. For example, Dialog_dialogButtonMargin is 20 and Dialog[20] is
     * 2130772390, the value of dialogButtonMargin. Reordering this array without renumbering the
     * constants above would make every lookup read the wrong attribute.
     */
    public static final int[] Dialog = {2130772370, 2130772371, 2130772372, 2130772373, 2130772374, 2130772375, 2130772376, 2130772377, 2130772378, 2130772379, 2130772380, 2130772381, 2130772382, 2130772383, 2130772384, 2130772385, 2130772386, 2130772387, 2130772388, 2130772389, 2130772390, 2130772391};
    /**
     * The Page indices follow the array order enter, exit, show, hide, which differs from the
     * alphabetical order of the names.
     */
    public static final int Page_pageEnterAnimation = 0;
    public static final int Page_pageExitAnimation = 1;
    public static final int Page_pageShowAnimation = 2;
    public static final int Page_pageHideAnimation = 3;
    public static final int[] Page = {2130772392, 2130772393, 2130772394, 2130772395};
    /**
     * hasFixedSize is the last of seven entries, so its index is 6. The other six values have no
     * constants in R$attr.
     */
    public static final int RecyclerView_hasFixedSize = 6;
    public static final int[] RecyclerView = {16842948, 16842993, 2130772305, 2130772306, 2130772307, 2130772308, 2130772398};
    /**
     * TextView holds only the underline attribute, so its index is 0.
     */
    public static final int TextView_underline = 0;
    public static final int[] TextView = {2130772397};
    /**
     * randomBackground is the sixth value in View, index 5.
     */
    public static final int View_randomBackground = 5;
    public static final int[] View = {16842752, 16842970, 2130772204, 2130772205, 2130772206, 2130772396};
}

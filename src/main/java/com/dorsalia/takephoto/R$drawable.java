/*
 * Compile-time int constants identifying drawable resources, used where icons and images are set;
 * each value is inlined into its callers at compile time.
 */
package com.dorsalia.takephoto;

public class R$drawable {
    /**
     * A value that matches no drawable in the packaged resources makes the lookup throw
     * Resources.NotFoundException at run time rather than fail at compile time.
     */
    public static final int ic_arrow_back = 2130837654;
    public static final int ic_black_white_img_change = 2130837658;
    public static final int ic_black_white_img_save = 2130837659;
    public static final int ic_done_white = 2130837660;
    public static final int image_placeholder = 2130837703;
    /**
     * Seven numbered model groups follow, each with a plain, a clicked and a default entry, so
     * adding a number means adding all three names.
     */
    public static final int model_1 = 2130837718;
    public static final int model_1_clicked = 2130837719;
    public static final int model_1_default = 2130837720;
    public static final int model_2 = 2130837721;
    public static final int model_2_clicked = 2130837722;
    public static final int model_2_default = 2130837723;
    public static final int model_3 = 2130837724;
    public static final int model_3_clicked = 2130837725;
    public static final int model_3_default = 2130837726;
    public static final int model_4 = 2130837727;
    public static final int model_4_clicked = 2130837728;
    public static final int model_4_default = 2130837729;
    public static final int model_5 = 2130837730;
    public static final int model_5_clicked = 2130837731;
    public static final int model_5_default = 2130837732;
    public static final int model_6 = 2130837733;
    public static final int model_6_clicked = 2130837734;
    public static final int model_6_default = 2130837735;
    public static final int model_7 = 2130837736;
    public static final int model_7_clicked = 2130837737;
    public static final int model_7_default = 2130837738;
}

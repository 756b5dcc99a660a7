/*
 * Int constants identifying theme and style resources, applied through calls such as setTheme.
 */
package com.dorsalia.takephoto;

public class R$style {
    public static final int CustomActionModeStyle = 2131427757;
    public static final int CustomToolbarTheme = 2131427733;
    public static final int MultipleImageSelectTheme = 2131427756;
    public static final int toolbar_black_theme = 2131427758;
}

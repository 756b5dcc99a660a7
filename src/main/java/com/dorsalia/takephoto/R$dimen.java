/*
 * Int constants identifying two margin dimension resources, horizontal and vertical.
 */
package com.dorsalia.takephoto;

public class R$dimen {
    public static final int activity_horizontal_margin = 2131296480;
    public static final int activity_vertical_margin = 2131296481;
}

/*
 * Integer constants for view ids, one field per name, reached as R$id.name or through R.id. Being
 * compile-time constants, they are inlined into the classes that read them.
 */
package com.dorsalia.view;

public class R$id {
    public static final int wait_bar_view = 2131558832;
    public static final int hour = 2131558540;
    public static final int wait_bar_text = 2131558833;
    public static final int minute = 2131558890;
    public static final int month = 2131558538;
    public static final int toolbar_toolbar = 2131558889;
    public static final int wait_bar_content = 2131558831;
    public static final int toolbar_title = 2131558869;
    public static final int day = 2131558539;
    public static final int year = 2131558537;
    public static final int message = 2131558865;
}

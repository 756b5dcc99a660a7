/*
 * Integer constants for layout resources, one per layout name, inlined into readers as
 * compile-time constants.
 */
package com.dorsalia.view;

public class R$layout {
    public static final int wheel_date_picker = 2130903205;
    public static final int view_toolbar = 2130903204;
    public static final int text_toast = 2130903193;
    public static final int progress_layout = 2130903180;
    public static final int wheel_time_picker = 2130903206;
}

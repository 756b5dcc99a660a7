/*
 * Compile-time int constants naming animation resources, referenced by code instead of literal
 * numbers.
 */
package com.dorsalia.takephoto;

public class R$anim {
    public static final int push_left_in = 2130968604;
    public static final int push_left_out = 2130968605;
    public static final int push_right_in = 2130968607;
    public static final int push_right_out = 2130968608;
}

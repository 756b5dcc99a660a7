/*
 * Compile-time int constants identifying layout resources, passed to calls such as setContentView
 * or LayoutInflater.inflate to build the screen.
 */
package com.dorsalia.takephoto;

public class R$layout {
    public static final int activity_album_select = 2130903066;
    public static final int activity_image_select = 2130903071;
    public static final int album_select_activity = 2130903079;
    /**
     * Two grid item layouts, one for albums and one for images.
     */
    public static final int grid_view_item_album_select = 2130903125;
    public static final int grid_view_item_image_select = 2130903126;
    public static final int toolbar = 2130903197;
    public static final int ucrop_activity_photobox = 2130903198;
    public static final int ucrop_view = 2130903203;
}

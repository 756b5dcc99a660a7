/*
 * Compile-time int constants identifying views, passed to lookups such as findViewById to reach
 * widgets, with one entry named as a menu item.
 */
package com.dorsalia.takephoto;

/**
 * findViewById returns null rather than throwing when the id is absent from the current view
 * hierarchy, so a mismatch between these values and a layout shows up as a null reference in the
 * caller.
 */
public class R$id {
    public static final int button_grant_permission = 2131558597;
    public static final int container = 2131558415;
    public static final int frame_layout_album_select = 2131558710;
    public static final int grid_view_album_select = 2131558522;
    public static final int grid_view_image_select = 2131558546;
    public static final int image_view_album_image = 2131558711;
    public static final int image_view_crop = 2131558887;
    public static final int image_view_image_select = 2131558713;
    public static final int image_view_logo = 2131558581;
    /**
     * menu_item_add_image is the one entry named as a menu item; the rest are named as views,
     * layouts, layers or wrappers.
     */
    public static final int menu_item_add_image = 2131558891;
    public static final int permission_layer = 2131558595;
    public static final int text_view_album_name = 2131558712;
    public static final int text_view_error = 2131558598;
    public static final int text_view_request_permission = 2131558596;
    public static final int title_view = 2131558594;
    public static final int toolbar = 2131558528;
    public static final int toolbar_title = 2131558869;
    public static final int ucrop = 2131558582;
    public static final int ucrop_frame = 2131558579;
    public static final int ucrop_photobox = 2131558578;
    public static final int view_alpha = 2131558714;
    public static final int view_overlay = 2131558888;
    public static final int wrapper_controls = 2131558870;
}

/*
 * Compile-time int constants identifying string resources for messages, tips and titles; callers
 * resolve them through getString or pass them to APIs accepting a string resource id.
 */
package com.dorsalia.takephoto;

/**
 * Values are inlined into callers when compiled, so renumbering here is invisible to code built
 * against the old numbers until that code is rebuilt.
 */
public class R$string {
    public static final int add = 2131165295;
    public static final int black_white_img = 2131165529;
    public static final int click_choose = 2131165526;
    public static final int crop_img = 2131165345;
    public static final int error_null_cursor = 2131165280;
    public static final int grant_permission = 2131165279;
    public static final int limit_exceeded = 2131165528;
    /**
     * The msg_ entries cover compress and crop failures and cancellations; the tip_ entries cover
     * permission, camera, compression and type prompts.
     */
    public static final int msg_compress_failed = 2131165287;
    public static final int msg_crop_canceled = 2131165288;
    public static final int msg_crop_failed = 2131165286;
    public static final int msg_operation_canceled = 2131165289;
    public static final int permission_denied_albums = 2131165277;
    public static final int permission_denied_images = 2131165278;
    public static final int save_fail = 2131165347;
    public static final int save_success = 2131165346;
    public static final int selected_numbers = 2131165527;
    public static final int tip_compress = 2131165284;
    public static final int tip_compress_failed = 2131165285;
    public static final int tip_no_camera = 2131165282;
    public static final int tip_permission_camera = 2131165290;
    public static final int tip_permission_camera_storage = 2131165292;
    public static final int tip_permission_storage = 2131165291;
    public static final int tip_tips = 2131165283;
    public static final int tip_type_not_image = 2131165281;
    public static final int title_process_secret_picture_fail = 2131165339;
    public static final int title_process_secret_picture_success = 2131165341;
}

/*
 * Drawable resource ids for the share dialog icons and labels and the QQ hint images, declared as
 * compile-time constants and reached as R.drawable.x.
 */
package com.dorsalia.tencent;

public class R$drawable {

    public final static int btn_i_unstand = 2130837607;

    public final static int hint_qq_original_picture = 2130837651;

    public final static int ic_qq = 2130837664;

    public final static int ic_qzone = 2130837666;

    public final static int ic_wechat = 2130837669;

    public final static int ic_wechat_friends = 2130837670;

    public final static int share_dialog_red_label = 2130837800;

    public final static int share_more = 2130837801;
}

/*
 * String resource ids for the app name, the share dialog texts, the labels of each share target
 * and the success, fail and cancel share results.
 */
package com.dorsalia.tencent;

public class R$string {

    public final static int app_name = 2131165251;

    public final static int share_dialog_save_success = 2131165530;

    public final static int share_dialog_share = 2131165531;

    public final static int share_label_more = 2131165536;

    public final static int share_label_qq = 2131165532;

    public final static int share_label_qzone = 2131165534;

    public final static int share_label_wechat = 2131165533;

    public final static int share_label_wechat_friends = 2131165535;

    public final static int share_result_cancel = 2131165539;

    public final static int share_result_fail = 2131165538;

    public final static int share_result_success = 2131165537;
}

/*
 * View ids for the share dialog and the QQ hint screen. Each share target (qq, qzone, wechat,
 * wechat_friends, more) has a wrapper, an icon and a label id. Because they are compile-time
 * constants, QQHintActivity can use them as switch case labels.
 */
package com.dorsalia.tencent;

public class R$id {

    /**
     * QQHintActivity looks up its close button by this id and closes itself when a view with this
     * id is clicked.
     */
    public final static int confirm = 2131558577;

    public final static int custom_notice = 2131558849;

    public final static int hint = 2131558576;

    public final static int share_more = 2131558863;

    public final static int share_more_label = 2131558864;

    public final static int share_more_wrapper = 2131558862;

    public final static int share_qq = 2131558851;

    public final static int share_qq_label = 2131558852;

    public final static int share_qq_wrapper = 2131558850;

    public final static int share_qzone = 2131558854;

    public final static int share_qzone_label = 2131558855;

    public final static int share_qzone_wrapper = 2131558853;

    public final static int share_wechat = 2131558857;

    public final static int share_wechat_friends = 2131558860;

    public final static int share_wechat_friends_label = 2131558861;

    public final static int share_wechat_friends_wrapper = 2131558859;

    public final static int share_wechat_label = 2131558858;

    public final static int share_wechat_wrapper = 2131558856;
}

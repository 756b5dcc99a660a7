/*
 * Layout resource ids for the QQ hint screen and the share dialog.
 */
package com.dorsalia.tencent;

public class R$layout {

    public final static int activity_qqhint = 2130903075;

    public final static int share_dialog = 2130903191;
}

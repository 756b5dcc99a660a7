/*
 * Style resource ids applied to the share dialog's icons, labels, item wrappers and dividers.
 */
package com.dorsalia.tencent;

public class R$style {

    public final static int ShareDialogDivLine = 2131427763;

    public final static int ShareDialogIcon = 2131427759;

    public final static int ShareDialogItemSubWrapper = 2131427762;

    public final static int ShareDialogItemWrapper = 2131427761;

    public final static int ShareDialogLabel = 2131427760;
}

/*
 * Identifier of the text labelled close, used by dialogs.
 */
package com.dorsalia.content;

public class R$string {
    public static final int close = 2131165250;
}

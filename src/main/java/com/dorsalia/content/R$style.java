/*
 * Identifier of the style named Dialog for dialog appearance.
 */
package com.dorsalia.content;

public class R$style {
    public static final int Dialog = 2131427711;
}

/*
 * Holds a single integer constant, named loading.
 */
package com.dorsalia.view;

public class R$string {
    public static final int loading = 2131165249;
}

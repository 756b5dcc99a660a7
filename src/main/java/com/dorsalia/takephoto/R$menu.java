/*
 * One int constant identifying the contextual action bar's menu resource.
 */
package com.dorsalia.takephoto;

public class R$menu {
    public static final int menu_contextual_action_bar = 2131689472;
}

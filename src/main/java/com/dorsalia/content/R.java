package com.dorsalia.content;

/** R.x.y reaches the hand-written R$x classes: a member class named x would share their binary name R$x. */
public final class R {
    public static final R$attr attr = null;
    public static final R$color color = null;
    public static final R$drawable drawable = null;
    public static final R$id id = null;
    public static final R$layout layout = null;
    public static final R$string string = null;
    public static final R$style style = null;
    public static final R$styleable styleable = null;
}

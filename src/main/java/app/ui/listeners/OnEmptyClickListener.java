/*
 * Single no-argument hook for ExtraViewAdapter, run from onBindViewHolder and not from a click.
 */
package app.ui.listeners;

/**
 *  额外视图绑定时的回调
 */
public interface OnEmptyClickListener {
    void onClick();
}

package app.ui.listeners;

import android.content.Context;

import com.dorsalia.view.BaseTitleView;
import com.dorsalia.view.BasicFrameLayout;

/**
 * The content area of a title bar, between its two buttons.
 */
public class TitleContentLayout extends BasicFrameLayout {
    final BaseTitleView owner;

    public TitleContentLayout(BaseTitleView owner, Context context) {
        super(context);
        this.owner = owner;
    }
}

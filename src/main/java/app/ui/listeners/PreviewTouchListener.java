package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.elf.activity.PerviewQQBeautifyActivity;

/** Hands every touch on the page container to the pager, so the side pages can be swiped too. */
public final class PreviewTouchListener implements View.OnTouchListener {
    final PerviewQQBeautifyActivity activity;

    public PreviewTouchListener(PerviewQQBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return PerviewQQBeautifyActivity.getViewPager(activity).dispatchTouchEvent(event);
    }
}

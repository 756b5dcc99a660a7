package app.ui.listeners;

import android.support.v4.view.ViewPager;

import com.dorsalia.elf.activity.PerviewQQBeautifyActivity;

/** Keeps the theme screen's current page (where a picked picture goes) in step with the pager. */
public final class QqPreviewPageListener implements ViewPager.OnPageChangeListener {
    final PerviewQQBeautifyActivity activity;

    public QqPreviewPageListener(PerviewQQBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        PerviewQQBeautifyActivity.setCurrentPage(activity, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

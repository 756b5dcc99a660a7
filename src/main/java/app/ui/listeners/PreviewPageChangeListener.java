/*
 * Page listener for the picture preview pager. Only page selection has an effect: it records the
 * new page index in the activity, and the scroll and state callbacks are left empty.
 */
package app.ui.listeners;

import android.support.v4.view.ViewPager;

import com.dorsalia.elf.activity.PreviewSecretPictureActivity;

public final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final PreviewSecretPictureActivity activity;

    public PreviewPageChangeListener(PreviewSecretPictureActivity previewSecretPictureActivity) {
        activity = previewSecretPictureActivity;
    }

    @Override
    final public void onPageScrollStateChanged(int state) {
    }

    @Override
    final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    final public void onPageSelected(int position) {
        // onPageSelected fires whenever a page becomes current, including selections made in code.
        PreviewSecretPictureActivity.setCurrentPage(activity, position);
    }
}

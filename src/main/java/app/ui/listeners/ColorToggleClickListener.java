/*
 * Click handler set on each pager page image; it reaches the activity through the adapter and
 * calls the activity's static color-state toggle on every click.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.PreviewSecretPictureActivity;

final class ColorToggleClickListener implements View.OnClickListener {
   final SecretPicturePagerAdapter adapter;

   ColorToggleClickListener(SecretPicturePagerAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      PreviewSecretPictureActivity.toggleColorState(adapter.activity);
   }
}

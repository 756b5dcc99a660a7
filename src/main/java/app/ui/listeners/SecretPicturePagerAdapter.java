/*
 * Pager adapter that shows one drawable resource per page from its id list and paints each page's
 * background with the activity's current color state. Each bound page image gets a click listener
 * that toggles that color state. The image is appended to the activity's page-image collection on
 * every bind, whether the view is new or reused.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.elf.activity.PreviewSecretPictureActivity;

import java.util.ArrayList;
import java.util.List;

public final class SecretPicturePagerAdapter extends RecyclingPagerAdapter {
   private final List<Integer> imageIds = new ArrayList<>();
   private final Context context;
   final PreviewSecretPictureActivity activity;

   public SecretPicturePagerAdapter(PreviewSecretPictureActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   /**
    * Appends rather than replaces, then notifies so the pager picks up the new page count.
    */
   public final void addImageIds(List<Integer> images) {
      this.imageIds.addAll(images);
      this.notifyDataSetChanged();
   }

   @Override
   public final View getView(int position, View view, ViewGroup container) {
      ImageView imageView;
      // A reused view is assumed to be the ImageView this method created earlier. Only a null view
      // causes a new one to be built.
      if(view == null) {
         imageView = new ImageView(this.context);
      } else {
         imageView = (ImageView)view;
      }

      imageView.setTag(Integer.valueOf(position));
      imageView.setImageResource(this.imageIds.get(position));
      imageView.setBackgroundColor(PreviewSecretPictureActivity.getColorState(activity).argb);
      imageView.setOnClickListener(new ColorToggleClickListener(this));
      PreviewSecretPictureActivity.getPageImages(activity).add(imageView);
      return imageView;
   }

   @Override
   public final int getCount() {
      return this.imageIds.size();
   }
}

/*
 * Image transform listener for the side-picture crop view. A load failure finishes the activity. A
 * successful load fades the crop view in over 300 ms and stops the blocker view from taking
 * clicks. Rotate and scale events are ignored. When a crop finishes while the activity is in
 * cropping mode, it ends the crop, leaves cropping mode, hides loading and reapplies the selected
 * template's overlay padding and aspect ratio.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.view.animation.AccelerateInterpolator;

import com.dorsalia.elf.activity.SidePictureActivity;
import com.dorsalia.elf.model.SideTemplate;

public final class TemplateLoadCallback implements TransformImageListener {
   final SidePictureActivity activity;

   public TemplateLoadCallback(SidePictureActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoadFailure(@NonNull Exception e) {
      this.activity.finish();
   }

   @Override
   public final void onRotate(float currentAngle) {
   }

   @Override
   public final void onScale(float currentScale) {
   }

   @Override
   public final void onLoadComplete() {
      SidePictureActivity.getCropView(this.activity).animate().alpha(1.0F).setDuration(300L).setInterpolator(new AccelerateInterpolator());
      SidePictureActivity.getBlockerView(this.activity).setClickable(false);
   }

   @Override
   public final void onCropFinished() {
       // Both checks must pass, otherwise the callback does nothing. Because cropping mode is
       // cleared inside, a second crop-finished call is ignored.
       if (SidePictureActivity.getCropImageView(this.activity) != null && SidePictureActivity.isCropping(this.activity)) {
           SidePictureActivity.getCropImageView(this.activity).finishCrop();
           SidePictureActivity.clearCropping(this.activity);
           this.activity.hideLoading();
           SideTemplate template = (SideTemplate) SidePictureActivity.getTemplates(this.activity).get(SidePictureActivity.getSelectedIndex(this.activity));
           SidePictureActivity.getOverlayView(this.activity).setPadding(template.offsetX, template.offsetY, template.width, template.height);
           SidePictureActivity.getCropImageView(this.activity).setTargetAspectRatio(template.ratio);
           SidePictureActivity.getCropImageView(this.activity).setImageToWrapCropBounds();
       }

   }
}

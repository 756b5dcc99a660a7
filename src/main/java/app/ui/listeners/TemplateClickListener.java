/*
 * Click handler for one template thumbnail on the side-picture screen. It maps the clicked view's
 * id to a template index and clears selection on every thumbnail. It then applies the template's
 * overlay padding and aspect ratio to the crop view and, for inner indexes, posts a scroll using
 * the template's selected flag. Finally it marks its own thumbnail selected and records the index.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.activity.SidePictureActivity;
import com.dorsalia.elf.model.SideTemplate;

import java.util.List;

public final class TemplateClickListener implements View.OnClickListener {
   final SidePictureActivity activity;
   final ImageView templateView;

   public TemplateClickListener(SidePictureActivity activity, ImageView templateView) {
      this.activity = activity;
      this.templateView = templateView;
   }

   @Override
   public final void onClick(View view) {
      // A null or empty template list makes the click do nothing.
      if(SidePictureActivity.getTemplates(this.activity) != null && SidePictureActivity.getTemplates(this.activity).size() > 0) {
         // View ids are taken as 1-based, so a view with id 3 selects template 2.
         int index = view.getId() - 1;
         for (ImageView thumbnail : (List<ImageView>) SidePictureActivity.getThumbnailViews(this.activity)) {
              thumbnail.setSelected(false);
         }

         SideTemplate template = (SideTemplate) SidePictureActivity.getTemplates(this.activity).get(index);
          SidePictureActivity.getOverlayView(this.activity).setPadding(template.offsetX, template.offsetY, template.width, template.height);
          SidePictureActivity.getCropImageView(this.activity).setTargetAspectRatio(template.ratio);
          SidePictureActivity.getCropImageView(this.activity).setImageToWrapCropBounds();
         // Index 0 and indexes at or past the model drawable count post no scroll.
         if(index > 0 && index < SidePictureActivity.getModelDrawables(this.activity).length) {
            SidePictureActivity.postScroll(this.activity, template.selected);
         }

         this.templateView.setSelected(true);
          SidePictureActivity.setSelectedIndex(this.activity, index);
      }

   }
}

package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.activity.PictureWallActivity;

import java.util.List;

/**
 * Selects a split model: only the tapped tab shows its highlighted icon, the crop ratio and the
 * split lines follow the model, and the tab strip scrolls towards the tapped end.
 */
public final class PictureWallTabClickListener implements View.OnClickListener {
    final PictureWallActivity activity;
    final ImageView tab;

    public PictureWallTabClickListener(PictureWallActivity activity, ImageView tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // Tab ids 0..7 are the indexes into both icon arrays.
        List views = PictureWallActivity.getSplitModelViews(activity);
        Integer[] icons = PictureWallActivity.getSplitModelIcons(activity);
        for (int i = 0; i < views.size(); i++) {
            ((ImageView) views.get(i)).setImageResource(icons[i]);
        }
        int id = tab.getId();
        tab.setImageResource(PictureWallActivity.getSplitModelClickedIcons(activity)[id]);
        PictureWallActivity.setPuzzlePosition(activity, id);
        PictureWallActivity.refreshPuzzleLines(activity);
        PictureWallActivity.scrollGallery(activity, id < 4);
    }
}

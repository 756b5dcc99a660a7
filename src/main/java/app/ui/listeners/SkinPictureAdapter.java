package app.ui.listeners;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.elf.activity.PerviewQQBeautifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the QQ theme preview: page i shows background i (the picture that the theme
 * saves, kept in the activity's image views at index i) under the QQ screen overlay i.
 */
public final class SkinPictureAdapter extends RecyclingPagerAdapter {
    private final List<Integer> overlays = new ArrayList<>();
    private final List<Integer> backgrounds = new ArrayList<>();
    private final Context context;
    final PerviewQQBeautifyActivity activity;

    public SkinPictureAdapter(PerviewQQBeautifyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public static void addItems(SkinPictureAdapter adapter, List<Integer> overlays, List<Integer> backgrounds) {
        adapter.overlays.addAll(overlays);
        adapter.backgrounds.addAll(backgrounds);
        adapter.notifyDataSetChanged();
    }

    /** Shows the picture file as the background of the current page. */
    public static void showPicture(SkinPictureAdapter adapter, String path) {
        List<ImageView> views = PerviewQQBeautifyActivity.getImageViews(adapter.activity);
        int page = PerviewQQBeautifyActivity.getCurrentPage(adapter.activity);
        if (page < views.size() && views.get(page) != null) {
            views.get(page).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    public final int getCount() {
        return backgrounds.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        FrameLayout page = new FrameLayout(context);
        ImageView background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setImageResource(backgrounds.get(position));
        ImageView overlay = new ImageView(context);
        overlay.setScaleType(ImageView.ScaleType.FIT_XY);
        overlay.setImageResource(overlays.get(position));
        page.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<ImageView> views = PerviewQQBeautifyActivity.getImageViews(activity);
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, background);
        return page;
    }
}

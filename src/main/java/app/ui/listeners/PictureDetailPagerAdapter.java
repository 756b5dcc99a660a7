package app.ui.listeners;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.model.Picture;

import java.util.ArrayList;

/**
 * One detail page per picture. The list is the activity's own, so pages appended by
 * PictureLoadTask show after notifyDataSetChanged.
 */
public final class PictureDetailPagerAdapter extends FragmentStatePagerAdapter {
    final PictureDetailActivity activity;
    final ArrayList<Picture> pictures;
    final String previewType;

    public PictureDetailPagerAdapter(PictureDetailActivity activity, FragmentManager fragmentManager,
                                     ArrayList<Picture> pictures, String previewType) {
        super(fragmentManager);
        this.activity = activity;
        this.pictures = pictures;
        this.previewType = previewType;
    }

    @Override
    public final Fragment getItem(int position) {
        return WallpaperDetailFragment.newInstance(pictures.get(position), previewType);
    }

    @Override
    public final int getCount() {
        return pictures.size();
    }
}

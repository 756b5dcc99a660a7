/*
 * Shows three sample pictures in a scaled, clipped pager, and when the make button is clicked
 * starts CrypticPictureActivity with a mode chosen by the page in view. bindViews sizes the pager
 * from the screen width and wires the adapter, page-change listener and touch listener, each given
 * this activity. The static accessors let those helper classes update currentPage, reach the pager
 * and page images, and flip the current image's background between WHITE and ALTERNATE.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.view.ClipViewPager;
import com.dorsalia.instrument.graphics.Size;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.ArgbColor;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.KeyTable;
import app.ui.listeners.SecretPicturePagerAdapter;
import app.ui.listeners.PreviewPageChangeListener;
import app.ui.listeners.SecretPreviewTouchListener;
import app.ui.listeners.ScalePageTransformer;
import app.ui.listeners.ViewFinder;

public class PreviewSecretPictureActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ClipViewPager viewPager;
    private RelativeLayout pageContainer;
    /**
     * Index of the page in view, set through setCurrentPage; it picks the mode in onClick and the
     * image in applyColorState.
     */
    private int currentPage;
    private int screenWidth;
    private int screenHeight;
    private SecretPicturePagerAdapter pagerAdapter;
    /**
     * Background color state of the current page's image, starting at WHITE.
     */
    private ArgbColor colorState = ArgbColor.WHITE;
    /**
     * Images indexed by page; applyColorState reads the entry at currentPage.
     */
    private List<ImageView> pageImages = new ArrayList<>();
    public static String TAG = "PreviewSecretPictureActivity";

    public static int setCurrentPage(PreviewSecretPictureActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    public static ClipViewPager getViewPager(PreviewSecretPictureActivity activity) {
        return activity.viewPager;
    }

    public static ArgbColor getColorState(PreviewSecretPictureActivity activity) {
        return activity.colorState;
    }

    /**
     * Any state other than WHITE goes back to WHITE.
     */
    public static void toggleColorState(PreviewSecretPictureActivity activity) {
        if (activity.colorState == ArgbColor.WHITE) {
            activity.applyColorState(ArgbColor.ALTERNATE);
        } else {
            activity.applyColorState(ArgbColor.WHITE);
        }
    }

    public static List<ImageView> getPageImages(PreviewSecretPictureActivity activity) {
        return activity.pageImages;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle bundle) {
        super.onActivityCreate(bundle);
        setContentView(R.layout.preview_secret_picture_activity_context);
        currentPage = 0;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    @Override
    public final void bindViews(ViewFinder finder) {
        super.bindViews(finder);
        finder.findViewById(R.id.make).setOnClickListener(this);
        Size screenSize = ColorUtils.getScreenSize(this);
        screenHeight = screenSize.height;
        screenWidth = screenSize.width;
        int top = (int) (screenWidth * 0.3f);
        int size = (int) (screenWidth * 0.8);

        viewPager = (ClipViewPager) finder.findViewById(R.id.viewpager);
        float rate = 0.9f;
        ScalePageTransformer pageTransformer = new ScalePageTransformer(rate);
        viewPager.setPageTransformer(true, pageTransformer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, top, 0, 0);
        params.width = size;
        params.height = size;
        viewPager.setLayoutParams(params);

        pageContainer = (RelativeLayout) finder.findViewById(R.id.page_container);
        pageContainer.setOnTouchListener(new SecretPreviewTouchListener(this));

        pagerAdapter = new SecretPicturePagerAdapter(this, this);
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);
        // With only three pictures, a limit of 3 on each side keeps every page attached.
        viewPager.setOffscreenPageLimit(3);
        // This order fixes the page indexes that onClick maps to modes.
        List<Integer> pics = new ArrayList<>();
        pics.add(R.drawable.secret_default_text_picture);
        pics.add(R.drawable.secret_default_mix_picture);
        pics.add(R.drawable.secret_default_leftright_picture);
        pagerAdapter.addImageIds(pics);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent(this, CrypticPictureActivity.class);
        if (id == R.id.make) {
            switch (currentPage) {
                case 0:
                    intent.putExtra(KeyTable.getKeyName(33554629), 3);
                    break;
                case 1:
                    intent.putExtra(KeyTable.getKeyName(33554629), 1);
                    break;
                case 2:
                    intent.putExtra(KeyTable.getKeyName(33554629), 2);
                    break;
                default:
            }
        }
        startActivity(intent);
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();
    }

    /**
     * pageImages must hold an entry for currentPage, or get throws.
     */
    private void applyColorState(ArgbColor state) {
        colorState = state;
        pageImages.get(currentPage).setBackgroundColor(colorState.argb);
    }
}

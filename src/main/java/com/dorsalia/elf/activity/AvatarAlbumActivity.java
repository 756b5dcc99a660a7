/*
 * Shows an album of avatar pictures in a grid; the column count, album id and title come from the
 * launch intent. The grid adapter is wrapped in an ExtraViewAdapter that has a blank header and an
 * empty-state refresh callback. Paging state (page, totalPages, currentUrl) lives here and is
 * driven through the static methods, and each loadPictures call that passes the page check queues
 * one AvatarAlbumLoadTask.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.view.TitleView;

import java.util.ArrayList;

import app.ui.listeners.AvatarAlbumAdapter;
import app.ui.listeners.AvatarAlbumItemListener;
import app.ui.listeners.AvatarAlbumLoadTask;
import app.ui.listeners.AvatarAlbumRefreshCallback;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.SingleLayoutAdapter;
import app.ui.listeners.EventReporter;
import app.ui.listeners.ExtraViewAdapter;
import app.ui.listeners.NoOpAlbumCallback;
import app.ui.listeners.RequestQueueHolder;

/**
 * 相册页面
 */
@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class AvatarAlbumActivity extends BaseActivity {

    private int totalPages;
    private int wallpaperId;
    private SingleLayoutAdapter<Picture> adapter;
    private String wallpaperTitle;
    private int columnCount;
    private ExtraViewAdapter headerAdapter;
    private ArrayList<Picture> pictures;

    /**
     * URL of the most recent request built by loadPictures.
     */
    String currentUrl = "";
    private int page;

    @Override
    protected final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Defaults of 3 columns and album id 12 apply when the intent lacks these extras.
        columnCount = this.getIntent().getIntExtra("wallpaper_col", 3);
        wallpaperId = this.getIntent().getIntExtra("wallpaper_id", 12);
        wallpaperTitle = this.getIntent().getStringExtra("wallpaper_title");
        pictures = new ArrayList<Picture>();
        setContentView(R.layout.activity_avatar_album);
        AutoLoadRecyclerView listView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        listView.setLayoutManager(new GridLayoutManager(this, columnCount));
        adapter = new AvatarAlbumAdapter(this, this, R.layout.item_avatar_list, pictures);
        headerAdapter = new ExtraViewAdapter(adapter);
        // The header is a bare View with no content.
        headerAdapter.setHeaderView(new View(this));
        headerAdapter.setEmptyClickListener(new AvatarAlbumRefreshCallback(this));

        listView.setAdapter(headerAdapter);
        adapter.setOnItemClickListener(new AvatarAlbumItemListener(this));
        TitleView titleView = (TitleView) findViewById(R.id.toolbar);
        titleView.setTitle(wallpaperTitle);

        // 收集数据
        EventReporter.report("catalog_view", Picture.TYPE_AVATAR, wallpaperId);
    }

    /**
     * Records the page count and returns it unchanged.
     */
    public static int setTotalPages(AvatarAlbumActivity activity, int pages) {
        activity.totalPages = pages;
        return pages;
    }

    public static void loadPictures(AvatarAlbumActivity activity) {
        // A totalPages of 0 means the count is not known yet, so loading always goes ahead; once
        // known, a page beyond it stops here. With totalPages 5, page 6 returns and page 5 loads.
        if (activity.totalPages != 0) {
            if (activity.page > activity.totalPages) {
                return;
            }
        }

        final int id = activity.wallpaperId;
        int sourceType = Picture.TYPE_AVATAR;
        String url = Picture.getPictureUrl(id, activity.page, sourceType);
        activity.currentUrl = url;

        AvatarAlbumLoadTask avatarAlbumLoadTask = new AvatarAlbumLoadTask(activity, url, sourceType, new NoOpAlbumCallback(activity));
        RequestQueueHolder.add(avatarAlbumLoadTask, activity);
    }

    public static ArrayList getPictures(AvatarAlbumActivity activity) {
        return activity.pictures;
    }

    public static int getWallpaperId(AvatarAlbumActivity activity) {
        return activity.wallpaperId;
    }

    public static int getPage(AvatarAlbumActivity activity) {
        return activity.page;
    }

    public static int getTotalPages(AvatarAlbumActivity activity) {
        return activity.totalPages;
    }

    public static ExtraViewAdapter getHeaderAdapter(AvatarAlbumActivity activity) {
        return activity.headerAdapter;
    }

    /**
     * Post-increment returns the page just used and advances the field, so at page 0 it returns 0
     * and leaves 1.
     */
    public static int nextPage(AvatarAlbumActivity activity) {
        return activity.page++;
    }
}

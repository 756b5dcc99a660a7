/*
 * Wallpaper category screen: a tab bar over a pager with one wallpaper list per sort. onCreate
 * builds the views and calls reloadSorts, which queues the sort list request. SortListCallback
 * then fills sorts and attaches the pager, while a failure shows the retry state, whose retry runs
 * reloadSorts again.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.WallPaperSort;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class WallpaperSortActivity extends ActivityContext {
    /**
     * The pager adapter, the tabs and the page listener all index into this list, which
     * SortListCallback fills.
     */
    final ArrayList<WallPaperSort> sorts = new ArrayList<>();
    TabLayout tabLayout;
    WallpaperPagerAdapter pagerAdapter;

    LoadFailView loadFailView;

    ViewPager viewPager;

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_wallpaper_album);
        onContentViewSet();
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        this.pagerAdapter = new WallpaperPagerAdapter(this, fragmentManager);
        loadFailView = (LoadFailView) findViewById(R.id.loaddataView);
        loadFailView.setLoading(this);
        loadFailView.setListener(new ReloadListener(this));
        reloadSorts();
        TitleView titleView=(TitleView) findViewById(R.id.titleView);
        // The left part of the title view is hidden when the fragment arguments carry a true flag
        // under KeyTable key 33554773.
        Bundle args=getFragment().getArguments();
        if (args!=null) {
            boolean show=args.getBoolean(KeyTable.getKeyName(33554773));
            if (show) {
                titleView.setLeftVisibility(View.GONE);
            }
        }
    }


    final void reloadSorts() {
        String sortUrl = WallPaperSort.getListUrl();
        SortListCallback callback = new SortListCallback(this, sortUrl, new SortLoadFailCallback(this));
        RequestQueueHolder.add(callback, (Activity) getBaseContext());
        // The loading state is shown after the request is queued; SortListCallback or
        // SortLoadFailCallback then replaces it.
        loadFailView.showLoading();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Analytics event sent each time the screen is entered.
        MobclickAgent.onEvent((Activity) getBaseContext(),"wallpaper_enter");
    }
}

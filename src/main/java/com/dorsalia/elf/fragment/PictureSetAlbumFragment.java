/*
 * Shows picture sets as a list that loads one page at a time from the network. initViews binds the
 * recycler view, fail view and title view, and onCreate then builds the list: a PictureSetAdapter
 * over pictureSets, wrapped in an ExtraViewAdapter with a blank header, plus click, refresh and
 * retry listeners that each receive this fragment. loadData asks the request queue for the current
 * page through a success callback and an error callback. When there is no network it shows a retry
 * state or a toast instead. The page, maxPage, list, context and views are private, so the public
 * static accessors are the way code outside the class reads or changes them.
 */
package com.dorsalia.elf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.PictureSet;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.ExtraViewAdapter;
import app.ui.listeners.PictureSetAdapter;
import app.ui.listeners.PictureSetItemClickListener;
import app.ui.listeners.PictureSetLoadErrorCallback;
import app.ui.listeners.PictureSetRefreshListener;
import app.ui.listeners.PictureSetLoadSuccessCallback;
import app.ui.listeners.PictureSetRetryListener;
import app.ui.listeners.RequestQueueHolder;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.SingleLayoutAdapter;

@RequiresApi(api = 7)
public class PictureSetAlbumFragment extends ActivityContext
{
    /**
     * recycleView 控件
     */
    private AutoLoadRecyclerView recyclerView;
    /**
     * wrapperAdapter
     */
    private ExtraViewAdapter wrapperAdapter;
    /**
     * 图片数据集合
     */
    private List<PictureSet> pictureSets;
    /**
     * 当前请求页码
     */
    private int page = 0;
    /**
     * 最大页码
     */
    private int maxPage = 0;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 图片适配器
     */
    private SingleLayoutAdapter<PictureSet> pictureAdapter;
    /**
     * 屏幕尺寸
     */
    private Size size;
    private LoadFailView loadFailView;
    private TitleView titleView;

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static int setMaxPage(PictureSetAlbumFragment fragment, int maxPage)
    {
        fragment.maxPage = maxPage;
        return maxPage;
    }

    /**
     * Returns the field itself as a raw List, the same instance the adapter was built on in
     * onCreate.
     */
    public static List getPictureSets(PictureSetAlbumFragment fragment)
    {
        return fragment.pictureSets;
    }

    public static Context getFragmentContext(PictureSetAlbumFragment fragment)
    {
        return fragment.context;
    }

    /**
     * 请求当前页的数据，无网络时显示失败状态
     */
    public static void loadData(PictureSetAlbumFragment fragment)
    {
        if (ColorUtils.isNetworkAvailable(fragment.context))
        {
            // Page 0 always loads. Later pages load only while page <= maxPage, so with maxPage 3
            // pages 1 to 3 load, and page 4 sends no request and changes no view.
            if (fragment.page == 0 || fragment.page <= fragment.maxPage)
            {
                String url = PictureSet.getSetUrl(fragment.page);
                RequestQueueHolder.add(new PictureSetLoadSuccessCallback(fragment, url, new PictureSetLoadErrorCallback(fragment)), null);
                // The first page uses the full-screen fail view as its loading indicator, and
                // later pages use showLoading. This split keeps the list visible while more items
                // load.
                if (fragment.loadFailView != null && fragment.page == 0)
                {
                    fragment.loadFailView.showLoading();
                }
                else
                {
                    fragment.showLoading();
                }
            }
        }
        else if (fragment.page == 0)
        {
            fragment.loadFailView.showRetry();
        }
        else
        {
            fragment.hideLoading();
            fragment.showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    public static int getPage(PictureSetAlbumFragment fragment)
    {
        return fragment.page;
    }

    public static LoadFailView getLoadFailView(PictureSetAlbumFragment fragment)
    {
        return fragment.loadFailView;
    }

    public static ExtraViewAdapter getWrapperAdapter(PictureSetAlbumFragment fragment)
    {
        return fragment.wrapperAdapter;
    }

    /**
     * Post-increment returns the old value: with page 2 it returns 2 and leaves page at 3.
     */
    public static int incrementPage(PictureSetAlbumFragment fragment)
    {
        return fragment.page++;
    }

    @Keep
    public PictureSetAlbumFragment()
    {
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //赋值上下文
        context = this;

        setContentView(R.layout.fragment_picturemixalbum);
        // The same list instance goes to PictureSetAdapter and is returned by getPictureSets, so
        // both work on one set of items.
        pictureSets = new ArrayList<>();

        // Casts the base context to Activity, so the host must be an Activity or a
        // ClassCastException is thrown.
        size = ColorUtils.getScreenSize((Activity) getBaseContext());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // recyclerView, loadFailView and titleView are assigned in initViews and must be set
        // before this point.
        recyclerView.setLayoutManager(manager);
        recyclerView.addAutoLoadScrollListener();

        //计算图标参数
        int vWSet = (int) (size.width * 0.5573) - ColorUtils.dpToPx(context, 90.0F) / 2;
        //初始化适配器
        pictureAdapter = new PictureSetAdapter(this, this,
                R.layout.item_picture_set, pictureSets, vWSet);
        // The click listener gets the same vWSet as the adapter, so both work with one computed
        // size.
        pictureAdapter.setOnItemClickListener(new PictureSetItemClickListener(this, vWSet));

        wrapperAdapter = new ExtraViewAdapter<>(pictureAdapter);
        // A blank View fills the header slot of the wrapper adapter.
        wrapperAdapter.setHeaderView(new View(this));
        wrapperAdapter.setEmptyClickListener(new PictureSetRefreshListener(this));

        recyclerView.setAdapter(wrapperAdapter);

        loadFailView.setLoading(this);
        // The retry listener takes the fragment, so it can reach its page and views through the
        // static accessors.
        loadFailView.setListener(new PictureSetRetryListener(this));

        titleView.setRightVisibility(View.GONE);
        titleView.setTitle(R.string.qq_set);
    }

    @Override
    public final void initViews(ViewFinder viewFinder)
    {
        super.initViews(viewFinder);
        //1.加载recycleView和控件
        recyclerView = (AutoLoadRecyclerView) viewFinder.findViewById(R.id.recyclerView);
        loadFailView = (LoadFailView) viewFinder.findViewById(R.id.loadFailView);
        titleView = (TitleView) viewFinder.findViewById(R.id.title);
    }
}

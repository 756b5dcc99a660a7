/*
 * Lists picture-mix albums page by page in a RecyclerView. loadMore requests the page at
 * pageNumber. AlbumLoadTask appends the results to the albums list shared with the adapter and
 * advances pageNumber, and LoadErrorListener handles failures. A click on the empty view and a
 * retry on the failure view both call loadMore again. Page 0 shows its loading and retry states in
 * loadFailView, while later pages use the activity's own loading indicator and toasts.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.PictureMixAlbum;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.instrument.graphics.Size;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 7)
public final class PictureMixAlbumActivity extends ActivityContext {
    public static String TAG = "PictureMixAlbumFragment";
    List<PictureMixAlbum> albums;
    LoadFailView loadFailView;
    /**
     * Index of the next page to request; it advances only after a response with a non-null list.
     */
    int pageNumber = 0;
    /**
     * Stays 0 until the first page reports its max page, so loadMore is not bounded until then.
     */
    int pageCount = 0;
    ExtraViewAdapter wrapperAdapter;
    private AutoLoadRecyclerView recyclerView;
    private PictureMixAlbumAdapter adapter;

    static void loadMore(PictureMixAlbumActivity activity) {
        if (ColorUtils.isNetworkAvailable(activity)) {
            // For example, with pageCount 3, pages 0 through 3 are requested; once pageNumber
            // reaches 4, further calls do nothing.
            if (activity.pageCount == 0 || activity.pageNumber <= activity.pageCount) {
                MobclickAgent.onEvent(activity, "picturemix_loadmore");
                String url = PictureMixAlbum.getFeatureUrl(activity.pageNumber);
                AlbumLoadTask request = new AlbumLoadTask(activity, url, new LoadErrorListener(activity));
                RequestQueueHolder.add(request, null);
                // The first page shows its progress inside loadFailView because the list is still
                // empty; later pages use the activity-wide loading indicator.
                if (activity.loadFailView != null && activity.pageNumber == 0) {
                    activity.loadFailView.showLoading();
                } else {
                    activity.showLoading();
                }
            }
        } else {
            if (activity.pageNumber == 0) {
                activity.loadFailView.showRetry();
            } else {
                activity.hideLoading();
                activity.showToast("加载失败，请稍后再试");
            }
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_picturemixalbum);
        // The same list instance is handed to the adapter, so AlbumLoadTask's addAll appears in
        // the list once the wrapper is notified.
        albums = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addAutoLoadScrollListener();
        adapter = new PictureMixAlbumAdapter(this, albums);
        wrapperAdapter = new ExtraViewAdapter<>(adapter);
        wrapperAdapter.setHeaderView(new View(this));
        wrapperAdapter.setEmptyClickListener(new LoadMoreListener(this));
        recyclerView.setAdapter(wrapperAdapter);
        loadFailView.setLoading(this);
        loadFailView.setListener(new RetryListener(this));
    }

    @Override
    public final void initViews(ViewFinder finder) {
        super.initViews(finder);
        recyclerView = (AutoLoadRecyclerView) finder.findViewById(R.id.recyclerView);
        loadFailView = (LoadFailView) finder.findViewById(R.id.loadFailView);
    }

    @Override
    protected final boolean onTitleRightClick() {
        MobclickAgent.onEvent(this, "click_picture_category");
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // An empty ColorDrawable replaces the default window background, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // The dialog is shown before setContentView because AlertDialog installs its default
        // content when first shown, which would replace a view set earlier.
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_catefory, null);
        Size size = ColorUtils.getScreenSize((Activity) getBaseContext());
        int padding = ColorUtils.dpToPx(this, 16 + 16 + 32 + 32);
        // For example, a width of 1080 px with a padding of 288 px (96 dp at density 3) gives
        // (1080 - 576) / 3 = 168 px for each outer margin.
        int margin = (size.width - padding * 2) / 3;
        ImageView tuPian = (ImageView) view.findViewById(R.id.iv_wallpaper);
        ImageView yeMian = (ImageView) view.findViewById(R.id.iv_avatar);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tuPian.getLayoutParams();
        lp.leftMargin = margin;
        lp = (ViewGroup.MarginLayoutParams) yeMian.getLayoutParams();
        lp.rightMargin = margin;
        tuPian.setOnClickListener(new OpenCategoryListener(this, dialog));
        yeMian.setOnClickListener(new DialogShareClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return super.onTitleRightClick();
    }
}

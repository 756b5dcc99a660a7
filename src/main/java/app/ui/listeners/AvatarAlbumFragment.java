/*
 * Shows a vertical list of avatar categories. onCreate wires the list, the item-click listener and
 * the retry listener, then calls loadSorts. loadSorts queues an AvatarSortLoadTask for the current
 * page and puts loadFailView into its loading state. The task fills the shared sorts list and
 * notifies the adapter; on failure the load view switches to retry, and a retry calls loadSorts
 * again. The helper classes read the package-private fields sorts, adapter, page and loadFailView
 * directly.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.AvatarSort;
import com.dorsalia.elf.view.AutoLoadRecyclerView;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AvatarAlbumFragment extends ActivityContext {
    public static String TAG = "AvatarAlbumFragment";
    /**
     * Final, so the adapter, the click listener and the load task all hold this same instance; the
     * load task clears and refills it in place rather than replacing it.
     */
    final List<AvatarSort> sorts = new ArrayList<>();
    SingleLayoutAdapter<AvatarSort> adapter;
    /**
     * Page index used to build the request URL; at 0 the load task replaces the whole list, and
     * any other value makes it append.
     */
    int page = 0;
    LoadFailView loadFailView;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_avatar_album);
        showLoading();
        AutoLoadRecyclerView recyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager((Activity) getBaseContext()));
        adapter = new AvatarSortAdapter(this, (Activity) getBaseContext(), R.layout.item_avatar_album, sorts);
        adapter.setOnItemClickListener(new AvatarAlbumItemClickListener(this));
        recyclerView.setAdapter(adapter);
        loadFailView = (LoadFailView) findViewById(R.id.loaddataView);
        loadFailView.setLoading(this);
        loadFailView.setListener(new AvatarAlbumRetryListener(this));
        // Runs only after adapter and loadFailView are assigned, because the load task and its
        // failure listener use both.
        loadSorts();
        MobclickAgent.onEvent((Activity) getBaseContext(), "avatar_enter");

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        Bundle bundle = getFragment().getArguments();
        // The title's left button is hidden only when arguments exist and the flag under this key
        // is true.
        if (bundle != null && bundle.getBoolean(KeyTable.getKeyName(0x2000155))) {
            titleView.setLeftVisibility(View.GONE);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    final void loadSorts() {
        String url = AvatarSort.getSortUrl(page);
        // The failure listener travels with the request, so a failed load switches loadFailView to
        // its retry state.
        RequestQueueHolder.add(new AvatarSortLoadTask(this, url, new AvatarAlbumLoadFailListener(this)), null);
        loadFailView.showLoading();
    }
}

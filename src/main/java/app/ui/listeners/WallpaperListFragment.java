/*
 * Shows one wallpaper sort as a four-column grid under a header of one big image and four
 * thumbnails. The grid's PictureAdapter is wrapped by HeaderFooterAdapter, which adds the header
 * view, and that is wrapped by ExtraViewAdapter, whose slot click makes WallpaperLoadMoreListener
 * request the next page. PictureListCallback then puts the first five pictures of page 0 into
 * headerPictures and the rest into pictures. It also appends everything to allPictures, binds the
 * header and increments page. The click listeners read allPictures, page and maxPage from here.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.WallPaperSort;
import com.dorsalia.elf.view.AutoLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.DecodeFormat;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class WallpaperListFragment extends BaseFragment {
    private SingleLayoutAdapter<Picture> adapter;
    private HeaderFooterAdapter headerAdapter;

    /**
     * Outermost adapter; PictureListCallback reads its item count before and after adding pictures
     * to notify the inserted range.
     */
    ExtraViewAdapter loadMoreAdapter;
    private AutoLoadRecyclerView recyclerView;
    ArrayList<Picture> pictures;
    List<Picture> headerPictures;
    int wallpaperId;

    private ImageView thumb1;
    private ImageView thumb2;
    private ImageView thumb3;
    private ImageView thumb4;
    private ImageView bigImage;
    /**
     * The next page to request, starting at 0; maxPage stays 0 until a non-empty first page
     * supplies it.
     */
    int page = 0;
    int maxPage = 0;
    /**
     * Holds the header pictures first, then the grid pictures in load order, so header index n is
     * position n here.
     */
    ArrayList<Picture> allPictures = new ArrayList();

    public static WallpaperListFragment newInstance(WallPaperSort wallPaperSort) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wallpaper_id", wallPaperSort.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        setContentLayout(R.layout.fragment_wallpaper_list);
        // Lists made only when missing, so loaded pictures stay across another onCreateContent.
        if (pictures == null) {
            pictures = new ArrayList();
        }
        if (headerPictures == null) {
            headerPictures = new ArrayList();
        }
        // A missing wallpaper_id argument gives 0.
        wallpaperId = getArguments().getInt("wallpaper_id", 0);
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PictureAdapter(this, getActivity(), R.layout.item_wallpaper_list, pictures);
        headerAdapter = new HeaderFooterAdapter(adapter);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wallpaper_header, null);
        thumb1 = (ImageView) headerView.findViewById(R.id.img);
        thumb2 = (ImageView) headerView.findViewById(R.id.img2);
        thumb3 = (ImageView) headerView.findViewById(R.id.img3);
        thumb4 = (ImageView) headerView.findViewById(R.id.img4);
        bigImage = (ImageView) headerView.findViewById(R.id.big_img);
        headerAdapter.addHeaderView(headerView);
        // With no pictures yet this does nothing; when the lists were kept from an earlier call,
        // it binds the header again at once.
        bindHeaderImages();

        loadMoreAdapter = new ExtraViewAdapter(headerAdapter);

        View empty = new View(getActivity());
        loadMoreAdapter.setHeaderView(empty);
        loadMoreAdapter.setEmptyClickListener(new WallpaperLoadMoreListener(this));

        recyclerView.setAdapter(loadMoreAdapter);

        adapter.setOnItemClickListener(new PictureItemClickListener(this));
    }

    /**
     * Indices 0 to 4 are read whenever the list is non-empty, so headerPictures must hold at least
     * five entries once it holds any.
     */
    final void bindHeaderImages() {
        if (headerPictures.size() > 0) {
            loadImage(bigImage, headerPictures.get(0).getThumbnailProperty());
            loadImage(thumb1, headerPictures.get(1).getThumbnailProperty());
            loadImage(thumb2, headerPictures.get(2).getThumbnailProperty());
            loadImage(thumb3, headerPictures.get(3).getThumbnailProperty());
            loadImage(thumb4, headerPictures.get(4).getThumbnailProperty());

            bigImage.setOnClickListener(new PictureClickListener(this, 0));
            thumb1.setOnClickListener(new PictureClickListener(this, 1));
            thumb2.setOnClickListener(new PictureClickListener(this, 2));
            thumb3.setOnClickListener(new PictureClickListener(this, 3));
            thumb4.setOnClickListener(new PictureClickListener(this, 4));
        }
    }


    final void loadImage(ImageView imageView, String url) {
        // RGB_565 decoding uses two bytes per pixel instead of four. The same loading_img drawable
        // shows while loading and on error.
        ImageLoader.with(this).load(Uri.parse(url)).asBitmap().format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(imageView);
    }
}

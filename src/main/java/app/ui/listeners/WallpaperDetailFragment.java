/*
 * Shows a preview of one Picture passed in the arguments, choosing a display path by its type.
 * Avatars load as a center-cropped bitmap into a view inside the card, and plain images load the
 * same way into a full-size centered view. Any other type is downloaded as a file and paged into a
 * zoomable subsampling view. Each path ends in a target that calls resetLoading on the hosting
 * PictureDetailActivity, and taps on the main image toggle that activity's controls.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.model.Picture;
import com.bumptech.glide.load.DecodeFormat;

/**
 * 预览大图的 Fragment.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class WallpaperDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only when the fragment is attached to a PictureDetailActivity; the image targets and
     * onClick read it.
     */
    PictureDetailActivity activity;

    public static WallpaperDetailFragment newInstance(Picture wallpaper, final String perviewType) {
        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("wallpaper", wallpaper);
        args.putString("perview_type", perviewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PictureDetailActivity) {
            activity = (PictureDetailActivity) context;
        }
    }

    @Override
    protected final void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentLayout(R.layout.fragment_wallpaper_detail);
        ImageView imageView = (ImageView) findViewById(R.id.img);
        ImageView avatarImageView = (ImageView) findViewById(R.id.img_avatar);
        SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) findViewById(R.id.scaleImageView);
        CardView card = (CardView) findViewById(R.id.card);
        Bundle args = getArguments();
        Picture wallpaper = (Picture) args.getParcelable("wallpaper");
        String targetUrl = wallpaper.getPreviewProperty();
        // Returns before any loading when the card or the main image view is missing, so no target
        // runs and no click listener is set.
        if (card == null || imageView == null) return;
        if (wallpaper.getType() == Picture.TYPE_AVATAR) {
            // Without this view, an avatar gets no image request at all.
            if (avatarImageView != null) {
                card.setVisibility(View.VISIBLE);
                // RGB_565 stores 2 bytes per pixel instead of 4, so a 1080 x 1920 bitmap takes
                // about 4.1 MB rather than 8.3 MB.
                ImageLoader.with(this)
                        .load(Uri.parse(targetUrl))
                        .asBitmap()
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img)
                        .into(new AvatarImageTarget(this, avatarImageView));
            }
        } else if (wallpaper.getType() == Picture.TYPE_IMAGE) {
            card.setVisibility(View.GONE);
            // Replaces the view's layout params with match-parent, centered ones, so the
            // center-cropped bitmap fills the parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            ImageLoader.with(this)
                    .load(Uri.parse(targetUrl))
                    .asBitmap()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img)
                    .into(new WallpaperImageTarget(this, imageView));
        } else {
            scaleImageView.setVisibility(View.VISIBLE);
            scaleImageView.setMinimumScaleType(3);
            scaleImageView.setMaxScale(10);
            card.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // downloadOnly hands the target a cached file instead of a decoded bitmap, so the
            // subsampling view can decode only the tiles it shows.
            ImageLoader.with(this)
                    .load(targetUrl)
                    .downloadOnly(new SubsamplingImageTarget(this, scaleImageView));
        }
        // The listener is set in every branch, including the subsampling one where this view is
        // hidden.
        imageView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.img) {
            activity.toggleControls();
        }
    }
}

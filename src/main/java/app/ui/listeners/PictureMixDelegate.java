/*
 * Row delegate for PictureMixAlbum items that accepts an album only when its image count equals
 * the delegate's span count. Binding fills slots img1 to img9 in order with thumbnails, shows the
 * proportion layout matching the album type and hides the other one, attaches a click listener to
 * each image, and sets the header's title, remark and split line. For nine images the layout is
 * not fixed: isForViewType records a wallpaper or avatar layout from the album type, and
 * getItemLayoutId returns that recorded choice.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.PictureMix;
import com.dorsalia.elf.model.PictureMixAlbum;
import com.dorsalia.view.BasicFrameLayout;
import com.dorsalia.view.FadeInImageView;
import com.dorsalia.view.ProportionLayout;

import java.util.List;

/**
 * 美图View  代理
 */
public final class PictureMixDelegate implements ItemViewDelegate<PictureMixAlbum> {
    private int itemLayoutId;

    /**
     * Number of image slots in this delegate's layout, compared with each album's image count.
     */
    private int spanCount;

    /**
     * 0 means no override; it is set only when the span count is 9, and then by every
     * isForViewType call.
     */
    private int selectedLayoutId=0;

    Context context;

    public PictureMixDelegate(int itemLayoutId, int spanCount,Context context) {
        this.itemLayoutId = itemLayoutId;
        this.spanCount = spanCount;
        this.context=context;
    }

    @Override
    public final int getItemLayoutId() {
        // After an album of type 1 is checked on the nine-image delegate, this returns
        // item_picturefix_9_avatar; after type 0, item_picturefix_9_wallpaper.
        return selectedLayoutId!=0 ? selectedLayoutId : itemLayoutId;
    }

    @Override
    public final boolean isForViewType(PictureMixAlbum item) {
        // The choice is recorded for every album checked, before the count test, so an album with
        // 5 images also updates it.
        if (spanCount == 9) {
            if(item.getType()==0){
                selectedLayoutId=R.layout.item_picturefix_9_wallpaper;
            }else {
                selectedLayoutId=R.layout.item_picturefix_9_avatar;
            }
        }
        int itemSpan = item.getImageCount();
        return spanCount == itemSpan;
    }

    @Override
    public final void convert(ItemHolder holder, PictureMixAlbum picturePix, final int position) {
        int img_wallpaper, proprotion_avater, proprotion_wallpaper;
        // Type 1 shows proportion_avatar with img_avatar inside each slot and hides
        // proportion_wallpaper; any other type shows proportion_wallpaper with img_wallpaper and
        // hides proportion_avatar.
        if (picturePix.getType() == 1) {
            img_wallpaper = R.id.img_avatar;
            proprotion_wallpaper = R.id.proportion_avatar;
            proprotion_avater = R.id.proportion_wallpaper;
        } else {
            img_wallpaper = R.id.img_wallpaper;
            proprotion_wallpaper = R.id.proportion_wallpaper;
            proprotion_avater = R.id.proportion_avatar;
        }
        List<PictureMix> images = picturePix.getImgs();
        // A null or empty image list leaves every slot as it was, and only the header is bound.
        if (images != null && !images.isEmpty()) {
            int resId = 0;
            for (int i = 0; i < images.size(); i++) {
                // Indices 0 to 8 pick slots img1 to img9.
                switch (i) {
                    case 0:
                        resId = R.id.img1;
                        break;
                    case 1:
                        resId = R.id.img2;
                        break;
                    case 2:
                        resId = R.id.img3;
                        break;
                    case 3:
                        resId = R.id.img4;
                        break;
                    case 4:
                        resId = R.id.img5;
                        break;
                    case 5:
                        resId = R.id.img6;
                        break;
                    case 6:
                        resId = R.id.img7;
                        break;
                    case 7:
                        resId = R.id.img8;
                        break;
                    case 8:
                        resId = R.id.img9;
                        break;
                }
                BasicFrameLayout layout = (BasicFrameLayout) holder.findView(resId);
                // proportAvatar holds whichever proportion layout the type chose to show, and
                // proportWallpaper the one to hide.
                ProportionLayout proportAvatar = (ProportionLayout) layout.findViewById(proprotion_wallpaper);
                ProportionLayout proportWallpaper = (ProportionLayout) layout.findViewById(proprotion_avater);
                proportAvatar.setVisibility(View.VISIBLE);
                proportWallpaper.setVisibility(View.GONE);

                FadeInImageView imageView = (FadeInImageView) layout.findViewById(img_wallpaper);
                String url = images.get(i).getThumbnailProperty();
                ImageLoader.with(context).load(url).into(imageView);
                // Each listener keeps its own index and the shared list, so a tap opens the detail
                // view at that image.
                imageView.setOnClickListener(new PictureMixClickListener(this, i,images));

            }
        }
        PictureMixAlbum wallpaperAvatar = (PictureMixAlbum) picturePix;
        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.picturemix_top);
        View splitLine=relativeLayout.findViewById(R.id.splite_line);
        // position is the holder's adapter position passed from MultiItemAdapter, so only the
        // first row hides its split line.
        if(position==0){
            splitLine.setVisibility(View.GONE);
        }else {
            splitLine.setVisibility(View.VISIBLE);
        }
        TextView nameAvatar = (TextView) relativeLayout.findViewById(R.id.title);
        TextView content = (TextView) relativeLayout.findViewById(R.id.content);
        String contentStr = wallpaperAvatar.getRemark();
        String name = wallpaperAvatar.getTitle();
        // An empty remark or title clears the text the TextView already held.
        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(contentStr);
        } else {
            content.setText("");
        }
        if (!TextUtils.isEmpty(name)) {
            nameAvatar.setText(name);
        } else {
            nameAvatar.setText("");
        }
    }
}

/*
 * Models a wallpaper or avatar image and builds the page addresses for both kinds. After a page is
 * parsed, resolveUrls fills each picture's base, thumbnail and preview strings from the result's
 * extras. It also sets the type and the current and max page, and sets layoutType to 2048;
 * applyFullLayout later switches that to 1024. PictureMix, PictureSet and the album and avatar
 * resolvers reuse these URL fields through package access or setters.
 */
package com.dorsalia.elf.model;

import android.annotation.SuppressLint;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.List;

import app.ui.listeners.DebugFlags;

/**
 * 壁纸或者头像的 Model
 */

@SuppressLint("ParcelCreator")
public class Picture extends Bean {

    /**
     * TYPE_IMAGE is 1 and TYPE_AVATAR is 1 shifted left, which is 2. Both are public and not
     * final, so every comparison against them uses whatever value they hold at that moment.
     */
    public static int TYPE_IMAGE = 1;
    public static int TYPE_AVATAR = TYPE_IMAGE << 1;


    /**
     * Chooses the avatar or image folder by type, and the test or release folder by
     * DebugFlags.enabled. fid and page are joined with a dash: fid 5, page 2 ends in
     * "li-5-2.json". Any other type returns null.
     */
    public static String getPictureUrl(int fid, int page, int type) {
        if (type == TYPE_AVATAR) {
            return DebugFlags.enabled ? "https://cdn.example/content/test-json/avatars/li-" + fid + "-" + page
                    + ".json" : "https://cdn.example/content/json/avatars/li-" + fid + "-" + page + ".json";
        } else if (type == TYPE_IMAGE) {
            return DebugFlags.enabled ? "https://cdn.example/content/test-json/images/li-" + fid + "-" + page
                    + ".json" : "https://cdn.example/content/json/images/li-" + fid + "-" + page + ".json";
        }
        return null;
    }

    /**
     * Skips everything when data is null. For each picture, base is bu + in, thumbnail is base +
     * tp, and preview is base + pp. The type argument overwrites the parsed t value.
     */
    public static void resolveUrls(ResultBean<List<Picture>> listResultBean, int type) {
        List<Picture> pictures = listResultBean.data;
        if (pictures != null) {
            String thumbnailPropety = listResultBean.getExtra("tp");
            String previewPropety = listResultBean.getExtra("pp");
            String baseUrl = listResultBean.getExtra("bu");
            String currentpage = listResultBean.getExtra("cp");
            String maxpage = listResultBean.getExtra("mp");
            for (Picture picture : pictures) {
                picture.base_url = baseUrl + picture.in;
                picture.thumbnail_property = baseUrl + picture.in + thumbnailPropety;
                picture.preview_property = baseUrl + picture.in + previewPropety;
                picture.type = type;
                picture.layoutType = 2048;
                // Every picture gets the same page numbers. Integer.valueOf throws if the cp or mp
                // extra is missing or not numeric.
                picture.cp = Integer.valueOf(currentpage);
                picture.mp = Integer.valueOf(maxpage);
            }
        }
    }

    /**
     * 将 layoutType 切换为充满填充类型
     */
    public final void applyFullLayout() {
        layoutType = 1024;
    }

    @JsonName("aid")
    private long aid;
    /**
     * id is public while aid is private; both are longs.
     */
    @JsonName("id")
    public long id;
    @JsonName("t")
    private int type;  // 预览类型
    @JsonName("in")
    private String in;  // 预览路径
    @JsonName("cp")
    private int cp;  // 当前页码
    @JsonName("mp")
    private int mp;  // 当前类型最大页码
    @JsonName("layout")
    private int layoutType;  // 布局界面的类型

    /**
     * Bound from JSON key bu, but resolveUrls, resolveImageUrls and the album and set resolvers
     * overwrite it with the composed address.
     */
    @JsonName("bu")
    String base_url;  // 大图地址
    @JsonName("tp")
    String thumbnail_property;  // 缩略图(big thumbnail)
    @JsonName("pp")
    String preview_property;  // 预览图

    public final long getId() {
        return id;
    }

    public final long getAid() {
        return aid;
    }

    public final String getIn() {
        return in;
    }

    /**
     * PictureMixAlbum uses this to set in to the picture's name after building its URLs.
     */
    public final void setIn(String in) {
        this.in = in;
    }

    public final String getBaseUrl() {
        return base_url;
    }

    public final void setBaseUrl(String baseUrl) {
        this.base_url = baseUrl;
    }

    public final String getThumbnailProperty() {
        return thumbnail_property;
    }

    public final void setThumbnailProperty(String thumbnailPropety) {
        this.thumbnail_property = thumbnailPropety;
    }

    public final String getPreviewProperty() {
        return preview_property;
    }

    public final void setPreviewProperty(String previewProperty) {
        this.preview_property = previewProperty;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getMp() {
        return mp;
    }
}

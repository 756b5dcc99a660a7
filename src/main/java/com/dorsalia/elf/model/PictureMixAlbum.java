/*
 * Models a feature album that mixes wallpapers and avatars, with the album page address and URL
 * resolution. resolveAlbumUrls walks each album's imgs, records how many there are, and builds
 * each image's URLs from three parallel lists indexed by the album's type. It then marks type 0 as
 * TYPE_IMAGE and any other type as TYPE_AVATAR. Each caller-supplied list needs an entry at every
 * album type index that occurs.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.LinkedList;
import java.util.List;

import app.ui.listeners.AppConfig;

/**
 * 壁纸和 QQ 头像混合而成
 */
public class PictureMixAlbum extends Bean {

    /**
     * Appends the feature id, so id 9 ends in "feature-9.json". This address uses plain http.
     */
    public static String getFeatureUrl(int featureId) {
        final boolean debugMode = AppConfig.debugMode;
        return "http://cdn.example/content/json/mixed/feature-" + featureId + ".json";
    }

    /**
     * 解析专栏
     * @param listResultBean listResultBean
     * @param previewPropetys previewPropetys
     * @param thumbnailPropetys thumbnailPropetys
     * @param baseUrls baseUrls
     */
    public static void resolveAlbumUrls(ResultBean<List<PictureMixAlbum>> listResultBean, LinkedList<String> previewPropetys, LinkedList<String> thumbnailPropetys, LinkedList<String> baseUrls) {
        List<PictureMixAlbum> albums = listResultBean.data;
        if (albums != null) {
            for (PictureMixAlbum album : albums) {
                int type = album.type;
                List<PictureMix> mixes = album.imgs;
                // Albums with null or empty imgs keep imageCount at 0 and get no URL work.
                if (mixes != null && !mixes.isEmpty()) {
                    album.imageCount = mixes.size();
                    for (PictureMix mix : mixes) {
                        String name = mix.getName();
                        // LinkedList.get(type) walks the list on each call and throws
                        // IndexOutOfBoundsException when type is negative or not below the list's
                        // size. Example: type 1 reads the second entry of each of the three lists.
                        mix.setBaseUrl(baseUrls.get(type) + name);
                        mix.setPreviewProperty(baseUrls.get(type) + name + previewPropetys.get(type));
                        mix.setThumbnailProperty(baseUrls.get(type) + name + thumbnailPropetys.get(type));
                        mix.setType(type == 0 ? Picture.TYPE_IMAGE : Picture.TYPE_AVATAR);
                        // Setting in to the name makes getIn return the same path the URLs were
                        // built from.
                        mix.setIn(mix.getName());
                    }
                }
            }
        }
    }

    /**
     * Not bound from JSON; only resolveAlbumUrls sets it.
     */
    private int imageCount;  // 专栏中包含的壁纸数

    @JsonName("id")
    private int id;
    @JsonName("type")
    private int type;
    @JsonName("cp")
    private int currentPage;
    @JsonName("mp")
    private int maxPage;
    @JsonName("title")
    private String title;  // 专题标题
    @JsonName("remark")
    private String remark;
    @JsonName(value = "imgs", subtypes = PictureMix.class)
    private List<PictureMix> imgs;

    public final int getImageCount() {
        return imageCount;
    }

    public final int getType() {
        return type;
    }

    public final List<PictureMix> getImgs() {
        return imgs;
    }

    public final String getTitle() {
        return title;
    }

    public final String getRemark() {
        return remark;
    }

    public final int getMaxPage() {
        return maxPage;
    }
}

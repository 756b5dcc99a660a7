/*
 * Represents one forum topic from a category listing, mapped from JSON by the @JsonName keys. It
 * also builds category page addresses. bindThumbnails turns the comma-separated thumb string into
 * Picture objects, but only when both thumb and thumbLen are non-empty. Otherwise pictures is left
 * unchanged.
 */
package com.dorsalia.elf.model;

import android.text.TextUtils;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.listeners.ImageFileUtils;

public class Topics extends Bean {
    public static String buildCategoryUrl(int cateId, int page, int pageCount) {
        return "https://bbs.forum.example/client/category/" + cateId + "/" + page + "/" + pageCount;
    }

    /**
     * Adds the pending flag as a query parameter to the same category address.
     */
    public static String buildPendingCategoryUrl(int cateId, int page, int pageCount) {
        return buildCategoryUrl(cateId, page, pageCount) + "?pending=1";
    }

    @JsonName("timestamp")
    private String timestamp;
    @JsonName(value = "user", subtypes = BBSUser.class)
    private BBSUser user;
    @JsonName("tid")
    private String tid;
    @JsonName("title")
    private String title;
    @JsonName("lastposttime")
    private String lastposttime;
    @JsonName("viewcount")
    private String viewcount;
    @JsonName("pinned")
    private boolean pinned;

    @JsonName("cid")
    private String cid;
    @JsonName("postcount")
    private String postcount;
    @JsonName("thumb")
    private String thumbs;
    @JsonName("pass")
    private boolean isPass;
    @JsonName("deleted")
    private boolean deleted;
    @JsonName("cateName")
    private String cateName;

    @JsonName("thumbLen")
    private String thumbLen;
    /**
     * Has no JSON key, so only bindThumbnails sets it.
     */
    private List<Picture> pictures;
    @JsonName(value = "teaser", subtypes = Teaser.class)
    private Teaser teaser;
    @JsonName("content")
    private String Content;
    @JsonName("locked")
    private boolean locked;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getLastPostTime() {
        return lastposttime;
    }

    public final String getPostCount() {
        return postcount;
    }

    public final String getViewCount() {
        return viewcount;
    }

    public final void setViewCount(String count) {
        viewcount = count;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final BBSUser getUser() {
        return user;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final String getContent() {
        return Content;
    }

    public final Teaser getTeaser() {
        return teaser;
    }

    public final List<Picture> getPictures() {
        return pictures;
    }

    public final String getCateName() {
        return cateName;
    }

    public final boolean isPass() {
        return isPass;
    }

    public final void setPass(boolean pass) {
        isPass = pass;
    }

    public static void bindThumbnails(Topics data, String sx, String psx) {

        String thumbnails = data.thumbs;
        String thumbLen = data.thumbLen;
        // thumbLen is only checked for emptiness and is never parsed.
        boolean isEmpty = TextUtils.isEmpty(thumbnails) || TextUtils.isEmpty(thumbLen);
        if (!isEmpty) {
            data.pictures = parsePictures(thumbnails, sx, psx);
        }
    }

    public static List<Picture> parsePictures(String thumbnails, String sx, String psx) {
        // Example: "a.jpg,b.jpg" gives two pictures. String.split drops trailing empty pieces but
        // keeps empty middle ones.
        List<String> result = Arrays.asList(thumbnails.split(","));
        List<Picture> pictures = new ArrayList<>();
        for (String in : result) {
            Picture picture = new Picture();
            // Null suffixes get their defaults on the first pass, and the locals keep those
            // defaults for the remaining entries.
            if (sx == null) sx = "@!bbs_thumb";
            if (psx == null) psx = "@!bbs_preview";
            picture.setThumbnailProperty(in + sx);
            picture.setPreviewProperty(in + psx);
            // When the user is enabled the base URL is the bare entry; otherwise it carries the
            // preview suffix.
            if (User.getInstance().isEnabled()) {
                picture.setBaseUrl(in);
            } else {
                picture.setBaseUrl(in + psx);
            }
            String fileName = ImageFileUtils.getFileBaseName(in);
            // A file base name is stored only when a non-empty one is found.
            if (!TextUtils.isEmpty(fileName)) picture.setIn(fileName);
            pictures.add(picture);
        }
        return pictures;
    }
}

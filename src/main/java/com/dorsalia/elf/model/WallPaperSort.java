/*
 * A bean for one wallpaper category, mapped from short JSON keys, with a helper giving the
 * category list URL (the test or the normal JSON, chosen by DebugFlags.enabled). fillUrls
 * completes each parsed entry by building base_url and thumbnail_property from the result's "bu"
 * and "tp" extras.
 */
package com.dorsalia.elf.model;

import android.annotation.SuppressLint;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.List;

import app.ui.listeners.DebugFlags;

@SuppressLint("ParcelCreator")
public class WallPaperSort extends Bean {

    @JsonName("bu")
    private String base_url;
    @JsonName("in")
    private String folder;
    @JsonName("tp")
    private String thumbnail_property;
    @JsonName("id")
    private int id;
    @JsonName("ti")
    private String title;
    @JsonName("col")
    private int col;
    /**
     * 获得分类列表url
     */
    public static String getListUrl(){
        if (DebugFlags.enabled) {
            return "https://content-host.example/content/test-json/images/lc-0.json";
        } else {
            return "https://content-host.example/content/json/images/lc-0.json";
        }
    }

    public final int getId() {
        return id;
    }

    ;

    public final String getTitle() {
        return this.title;
    }

    /**
     * 填充url
     *
     * @param wallPaperSortBean
     */
    public static void fillUrls(ResultBean<List<WallPaperSort>> wallPaperSortBean) {
        List<WallPaperSort> wallPaperSortList = wallPaperSortBean.data;
        // 如果为null 后面就不用进行遍历啦
        if (wallPaperSortList == null) {
            return;
        }
        // 获取存货的baseurl
        String baseUrl = wallPaperSortBean.getExtra("bu");
        // 获取存货的thumbnail_property
        String tp = wallPaperSortBean.getExtra("tp");
        for (WallPaperSort wallPaperSort : wallPaperSortList) {
            // Example: bu "h/img/", folder "cat1/", tp "t.jpg" give base_url "h/img/cat1/" and
            // thumbnail_property "h/img/cat1/t.jpg"; the parsed base_url and thumbnail_property
            // values are overwritten.
            wallPaperSort.base_url = baseUrl + wallPaperSort.folder;
            wallPaperSort.thumbnail_property = wallPaperSort.base_url + tp;
        }

    }

}

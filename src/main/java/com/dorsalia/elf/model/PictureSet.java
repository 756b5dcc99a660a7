/*
 * Models a picture set entry: a Picture with a nickname, memo, card image and avatar path, plus
 * the set page address. resolveSetUrls reads the extras once from the result, then for each set
 * composes its card and avatar addresses and stores the shared maximum page.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.List;

import app.ui.listeners.AppLogger;

public class PictureSet extends Picture {
    /**
     * Appends the id, so id 4 ends in "set-4.json". This address uses plain http.
     */
    public static String getSetUrl(int id) {
        return "http://cdn.example/content/json/qqset/set-" + id + ".json";
    }

    public static void resolveSetUrls(ResultBean<List<PictureSet>> listResultBean) {
        listResultBean.getExtra("cp");
        String maxPage = listResultBean.getExtra("mp");
        String previewPropety = listResultBean.getExtra("tp");
        String thumbnailPropety = listResultBean.getExtra("pp");
        String avatarSuffix = listResultBean.getExtra("ap");
        String baseUrl = listResultBean.getExtra("bu");

        AppLogger.logDebug("test_picture_set", "ap= " + avatarSuffix);

        List<PictureSet> pictureSets = listResultBean.data;
        // Null or empty data skips every assignment, but the extras have already been read and the
        // ap value logged.
        if (pictureSets != null && !pictureSets.isEmpty()) {
            for (PictureSet set : pictureSets) {
                AppLogger.logDebug("test_picture_set", "set = " + set.toString());
                AppLogger.logDebug("test_picture_set", "set.nickName = " + set.nickname);
                // By extra key, base is bu + card + the pp value, while preview and thumbnail are
                // both bu + card + the tp value. avatar_bu is bu + avatar, and avatar_tp adds the
                // ap value to it.
                set.base_url = baseUrl + set.card + thumbnailPropety;
                set.preview_property = baseUrl + set.card + previewPropety;
                set.thumbnail_property = baseUrl + set.card + previewPropety;
                set.avatar_bu = baseUrl + set.avatar;
                set.avatar_tp = baseUrl + set.avatar + avatarSuffix;
                // Keeps the bare pp value so getSuffixPp can return the suffix alone.
                set.suffix_pp = thumbnailPropety;
                // Every set gets the same maximum page. Integer.valueOf throws if the mp extra is
                // missing or not numeric.
                set.maxPage = Integer.valueOf(maxPage);
            }
        }
    }

    @JsonName("nickname")
    private String nickname;
    @JsonName("memo")
    private String memo;
    @JsonName("card")
    private String card;
    @JsonName("maxPage")
    private int maxPage;
    @JsonName("suffix_pp")
    private String suffix_pp;
    @JsonName("avatar")
    private String avatar;
    @JsonName("avatar_bu")
    private String avatar_bu;
    @JsonName("avatar_tp")
    private String avatar_tp;
    @JsonName("ap")
    private String ap;

    public final String getAvatarTp() {
        return avatar_tp;
    }


    public final String getAvatarBu() {
        return avatar_bu;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getMemo() {
        return memo;
    }

    public final String getSuffixPp() {
        return suffix_pp;
    }

    public final int getMaxPage() {
        return maxPage;
    }
}

/*
 * Describes a forum category parsed from JSON and formats its reply total for display. topic_count
 * and post_count arrive as strings. getPostCountText parses post_count and shortens large values
 * with a k or w suffix.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import app.ui.listeners.AppLogger;
import app.ui.listeners.NumberFormatUtils;

/**
 * bbs论坛普通分类
 */
public class Category extends Bean {
    /**
     * 普通分类id
     */
    @JsonName("cid")
    private String cid;
    /**
     * 普通分类名称
     */
    @JsonName("name")
    private String name;
    /**
     * 小图标
     */
    @JsonName("icon")
    private String icon;
    /**
     * 描述
     */
    @JsonName("description")
    private String description;
    /**
     * 主题的数量
     */
    @JsonName("topic_count")
    private String topic_count;
    /**
     * 帖子回复总数
     */
    @JsonName("post_count")
    private String post_count;

    public final String getCid() {
        return cid;
    }

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Below 1000 the number is shown as is; negatives also land there. From 1000 to 9999 it is
     * divided by 1000 and gets k; from 10000 up it is divided by 10000 and gets w. Example: "2350"
     * becomes 2.35, formatted to one decimal by NumberFormatUtils, then k. "45000" becomes 4.5
     * then w.
     */
    public final String getPostCountText() {
        String count = null;
        // Integer.valueOf throws NumberFormatException when post_count is null, empty or not an
        // integer, and nothing here catches it.
        Integer countInteger = Integer.valueOf(post_count);
            if (countInteger < 1000) {
                count = String.valueOf(countInteger);
            } else if (countInteger >= 1000 && countInteger < 10000) {
                float countFloat = countInteger / 1000f;

                count = NumberFormatUtils.formatOneDecimal(countFloat) + "k";
            } else if (countInteger >= 10000) {
                float countFloat = countInteger / 10000f;
                count = NumberFormatUtils.formatOneDecimal(countFloat) + "w";
            }
        AppLogger.logDebug("test_postcount", "post_count " + post_count + "  count = " + count);
        return count;
    }
}

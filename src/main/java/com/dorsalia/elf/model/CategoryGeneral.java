/*
 * Holds the forum category list together with the current user and unread count, and applies them
 * to app state. handleResult posts the unread count on the EventBus and copies the user's admin
 * flag into the User singleton, so it is meant to run on a parsed response.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;

import java.util.List;

import app.ui.listeners.AppConfig;
import app.ui.listeners.AppLogger;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;

/**
 * bbs论坛普通分类的实体类
 */
public class CategoryGeneral extends Bean {

    /**
     * Public mutable page size, set to 20 when the class loads.
     */
    public static int pageSize;

    static {
        final boolean debugMode = AppConfig.debugMode;
        pageSize = 20;
    }

    public static final String getCategoryUrl(String token) {
        // The token is appended as given, without URL encoding, followed by the os=android
        // parameter.
        return "https://forum.example/client/category?token=" + token + "&os=android";
    }

    @JsonName(value = "user", subtypes = BBSUserGeneral.class)
    private BBSUserGeneral user;
    @JsonName("unread")
    private int unread;
    @JsonName(value = "category", subtypes = Category.class)
    private List<Category> category;

    public final List<Category> getCategories() {
        return category;
    }

    /**
     * Null input is ignored. The event carries the unread count in intValue1 and is posted before
     * the user check, so it fires even when user is absent. User.setEnabled is called only when
     * user is present.
     */
    public static void handleResult(CategoryGeneral catGeneral) {
        if (catGeneral != null) {
            final Event event = Event.obtain(33554575);
            event.intValue1 = catGeneral.unread;
            EventBus.post(event);
            final BBSUserGeneral userGeneral = catGeneral.user;
            if (userGeneral != null) {
                User.getInstance().setEnabled(userGeneral.isAdmin());
                AppLogger.logDebug("test_pending", "!!!!isAdmin = " + userGeneral.isAdmin());
            } else {
                AppLogger.logDebug("test_pending", "  user is null");
            }
        }
    }
}

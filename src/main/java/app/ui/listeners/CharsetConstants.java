package app.ui.listeners;

import java.nio.charset.Charset;

/**
 * The charset of the app's text: UTF-8.
 */
public final class CharsetConstants {

    public static final Charset DEFAULT = Charset.forName("UTF-8");

    private CharsetConstants() {
    }
}

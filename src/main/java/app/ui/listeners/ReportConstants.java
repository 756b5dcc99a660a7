/*
 * Shared reporting constants: the charset used by the log readers, a fixed simplified-Chinese
 * locale and a GMT+8 time zone.
 */
package app.ui.listeners;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

public interface ReportConstants {

    Charset CHARSET = CharsetConstants.DEFAULT;

    String LOG_TAG = AppConfig.assetScheme;

    Locale LOCALE = Locale.SIMPLIFIED_CHINESE;

    TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+0800");

    String CONTEXT_CONTAINER_KEY = AppConfig.packageName + ".CONTEXT_CONTAINER";
}

package app.ui.listeners;

/**
 * Build settings of the app. The SDK keys are placeholders.
 */
public final class AppConfig {
    public static final boolean debugMode = false;

    public static final String packageName = "com.dorsalia.elf";

    public static final String versionName = "1.0";

    public static final int versionCode = 1;

    public static final String buildTime = "2026-12-16 00:00:00";

    public static final String loggerTag = "elf";

    /** Tag of the event reporter's log lines. */
    public static final String assetScheme = "elf_report";

    /** Channel, also a directory name. */
    public static final String channelName = "elf";

    public static final String appShortName = "elf";

    public static final String umengAppKey = "umeng-app-key-placeholder";

    public static final String buglyAppId = "bugly-app-id-placeholder";

    /** Key of the QQ group page. */
    public static final String wxAppSecret = "qq-group-key-placeholder";

    /**
     * The host setting (system property elf.host, e.g. "http://127.0.0.1:8080"): when set, every
     * request goes to it, whatever host it names. Unset by default.
     */
    public static String host = System.getProperty("elf.host");
}

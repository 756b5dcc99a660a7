package app.ui.listeners;

import com.dorsalia.instrument.bean.Bean;
import com.obvotra.android.json.annotations.JsonName;

/**
 * The update file as the server sends it.
 */
public final class ApkUpdateInfo extends Bean {

    @JsonName("name")
    String name;

    @JsonName("vn")
    String versionName;

    @JsonName("vc")
    int versionCode;

    @JsonName("cl")
    String changeLog;

    @JsonName("sz")
    long size;
}

package com.dorsalia.elf.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvotra.android.json.JsonBean;
import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.exception.NullException;

import app.ui.listeners.ApkUpdateInfo;
import app.ui.listeners.Json;
import app.ui.listeners.RemoteApkInfoCreator;
import app.ui.listeners.TimeUtils;

/**
 * 远程 APK 信息
 */
@SuppressWarnings("unused")
public final class RemoteApkInfo implements Parcelable {

    public static final RemoteApkInfo DEFAULT = new RemoteApkInfo(new Core() {
        {
            name = "qq.apk";
            versionCode = 669050;
            versionName = "6.6.9S";
            size = -1L;
            lastGetTime = -1L;
            changeLog = "发现了新版本";
        }
    }, null);
    public static final Creator<RemoteApkInfo> CREATOR = new RemoteApkInfoCreator();

    private final Core core;

    public final String fileName;
    public final long lastGetTime;
    public final int versionCode;
    public final String versionName;
    public final String changeLog;
    public final long size;

    public RemoteApkInfo(Parcel parcel, byte ignored) {
        this(parcel);
    }

    public RemoteApkInfo(String jsonString) {
        this(JsonBean.fromJson(jsonString, Core.class), null);
    }

    public RemoteApkInfo(ApkUpdateInfo newApk) {
        this(JsonBean.fromJson(Json.toJson(newApk), Core.class), TimeUtils.now());
    }

    private RemoteApkInfo(Parcel parcel) {
        this(JsonBean.fromJson(Json.readerFromParcel(parcel), Core.class), null);
    }

    private RemoteApkInfo(Core core, Long lastGetTime) {
        this.core = core;
        if (core == null) {
            throw new NullException("core can not be null");
        }

        fileName = core.name;
        versionCode = core.versionCode;
        versionName = core.versionName;
        this.lastGetTime = lastGetTime == null ? core.lastGetTime : lastGetTime;
        core.lastGetTime = this.lastGetTime;
        changeLog = core.changeLog;
        size = core.size;
    }

    public final String toJson() {
        return core == null ? null : core.toJson();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        core.writeToParcel(dest, flags);
    }

    @Override
    public final String toString() {
        return core == null ? "null" : core.toString();
    }

    public final String getDownloadUrl() {
        return "http://downloads.example/boost/" + fileName;
    }

    static class Core extends JsonBean {

        @JsonName("name")
        String name;

        @JsonName("t")
        long lastGetTime;

        @JsonName("vn")
        String versionName;

        @JsonName("vc")
        int versionCode;

        @JsonName("cl")
        String changeLog;

        @JsonName("sz")
        long size;
    }
}

/*
 * Builds a small JSON object with a device identifier and a network hardware address.
 * getDeviceInfo asks hasPermission about READ_PHONE_STATE before reading the telephony device id.
 * It then reads the first line of the wlan0 or eth0 address file and writes both values as "mac"
 * and "device_id". Any exception in getDeviceInfo yields null.
 */
package app.ui.listeners;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;

/**
 * 设备信息
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class DeviceInfo {

    private static boolean hasPermission(final Context context, final String permission) {
        boolean result = false;
        // From Android M the check goes through Context.checkSelfPermission, called by reflection;
        // any reflective failure leaves the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                result = rest == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
            }
        } else {
            // Before M, the package manager checks the permission against this app's own package
            // name.
            PackageManager pm = context.getPackageManager();
            int rest = pm.checkPermission(permission, context.getPackageName());
            result = rest == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    public static String getDeviceInfo(Context context) {
        JsonWriter jsonWriter;
        try {
            String deviceId = null;
            String mac = null;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    // getDeviceId can still throw SecurityException; deviceId then stays null and
                    // the fallbacks below apply.
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                }
            }

            FileReader reader = null;
            try {
                reader = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                // If wlan0 has no address file, eth0 is tried; if that is missing too, the
                // exception reaches the outer catch and the method returns null.
                reader = new FileReader("/sys/class/net/eth0/address");
            }
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(reader, 1024);
                // Only the first line is read; an empty file leaves mac null.
                mac = bufferedReader.readLine();
            } catch (IOException ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            StringWriter strWriter = new StringWriter();
            jsonWriter = Json.newWriter(strWriter);
            jsonWriter.beginObject();
            jsonWriter.name("mac").valueString(mac);
            // Fallback order for device_id is the telephony id, then the mac value, then
            // ANDROID_ID. Example: with no permission and a mac of "aa:bb", device_id is also
            // "aa:bb".
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            jsonWriter.name("device_id").valueString(deviceId);
            jsonWriter.endObject();
            jsonWriter.flush();

            return strWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

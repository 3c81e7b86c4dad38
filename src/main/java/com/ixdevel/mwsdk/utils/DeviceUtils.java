/*
 * Provides the current Unix time in seconds as text, and a hashed identifier built from telephony
 * and settings values.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();


    /**
     * Formats the current time to whole seconds, parses it back and keeps the first 10 digits of
     * the millisecond count. A 13-digit value such as 1234567890123 yields "1234567890". Any
     * exception returns "0".
     */
    public static String getTimestampSeconds() {
        String timestamp = "0";
        try {
            SimpleDateFormat nolineTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String systemTime = nolineTime.format(new Date());
            Timestamp time = Timestamp.valueOf(systemTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(String.valueOf(time));
            timestamp = String.valueOf(date.getTime()).substring(0, 10);
        } catch (Exception ex) {
        }
        return timestamp;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefixing "" turns a null result into the text "null", so the hashCode calls below never
        // see null.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        long p = androidId.hashCode();
        // The device hash fills the high 32 bits, and the serial hash is ORed into the low bits.
        long n = (long) tmDevice.hashCode() << 32 | tmSerial.hashCode();
        String deviceId = new UUID(p, n).toString();

        // The UUID string is hashed to 32 uppercase hex characters.
        return CodecUtils.digestHex(deviceId);
    }
}

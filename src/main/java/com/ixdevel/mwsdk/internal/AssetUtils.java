/*
 * Reads files from the app's assets, either as a single string or as a trimmed key/value map, and
 * checks strings for blankness; each reader returns null instead of throwing on failure.
 */
package com.ixdevel.mwsdk.internal;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Assets辅助工具类。
 */
public class AssetUtils {


    /**
     * Returns null if the asset cannot be opened or read; exceptions are only printed.
     */
    public static String readAsset(Context context, String name) {
        String content = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(context.getAssets().open(name));
            reader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();
            String tmp;
            // readLine drops line terminators, so an asset holding "a\nb" is returned as "ab".
            while ((tmp = reader.readLine()) != null) {
                builder.append(tmp);
            }
            content = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed separately, and a failed close is only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * 判断字符串是否为空（null或仅含空白字符）。
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Returns null on any failure, and an empty map for an asset with no entries; keys and values
     * are trimmed.
     */
    public static Map<String, String> loadProperties(Context context, String name) {
        Map<String, String> configMap;
        try (InputStream in = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(in);
            configMap = new HashMap<>();
            Set<Map.Entry<Object, Object>> entries = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entries) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                String keyStr = key.toString().trim();
                String valueStr = value.toString().trim();
                // When two keys become equal after trimming, the one the Properties iteration
                // yields first is kept.
                if (!configMap.containsKey(keyStr)) {
                    configMap.put(keyStr, valueStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            configMap = null;
        }
        return configMap;
    }
}

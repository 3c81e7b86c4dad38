/*
 * Reads the plugin settings (plugin type = class name) and the developer settings from assets,
 * and creates the configured plugin of a type by name: 1 user, 2 pay.
 */
package com.ixdevel.mwsdk.internal;

import android.content.Context;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {

    private static final String TAG = "PluginRegistry";
    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginRegistry instance;

    private Map<String, String> plugins = new HashMap<String, String>();

    private PluginRegistry() {
    }

    public static PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public void init(Context context) {
        Map<String, String> config = AssetUtils.loadProperties(context, PLUGIN_CONFIG);
        plugins = config == null ? new HashMap<String, String>() : config;
        LogUtil.debugLog(TAG, "plugins:" + plugins);
    }

    public SDKParams getSdkParams(Context context) {
        return new SDKParams(AssetUtils.loadProperties(context, DEVELOPER_CONFIG));
    }

    /**
     * Returns a new instance of the class configured for the type, or null when none is
     * configured or it cannot be created.
     */
    public Object getPlugin(int type) {
        String name = plugins.get(String.valueOf(type));
        if (AssetUtils.isBlank(name)) {
            return null;
        }
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getPlugin " + name + " failed:" + e);
            return null;
        }
    }
}

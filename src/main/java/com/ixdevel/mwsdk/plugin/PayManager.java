/*
 * Holds one payment plugin, fetched from PluginRegistry under type 2 by loadPlugin, and forwards
 * each pay call to it.
 */
package com.ixdevel.mwsdk.plugin;

import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.internal.IPay;
import com.ixdevel.mwsdk.internal.PluginRegistry;

public class PayManager {
	private static PayManager instance = null;
	private IPay payPlugin;

	private PayManager() {
	};

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * 支付方法
	 * 
	 * @param params
	 */
	public void pay(PayParams params) {
        // If loadPlugin has not run or found nothing, the request is dropped with no log or
        // callback.
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
	}

	/**
	 * 加载支付插件
	 */
	public void loadPlugin() {
		// 2: 支付插件类型
		payPlugin = (IPay) PluginRegistry.getInstance().getPlugin(2);
	}
}

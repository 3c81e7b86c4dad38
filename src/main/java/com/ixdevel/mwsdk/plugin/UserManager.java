/*
 * Routes every account call (login, switch, logout, exit, role info, method support) to the
 * registered user plugin of type 1, or to a FakeUser when none is registered. loadPlugin decides
 * which one is used and must be called before any other method, because both fields start null and
 * every method dereferences one of them.
 */
package com.ixdevel.mwsdk.plugin;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.IUser;
import com.ixdevel.mwsdk.internal.PluginRegistry;
import com.ixdevel.mwsdk.plugin.fake.FakeUser;
import com.ixdevel.mwsdk.utils.LogUtil;

public class UserManager {
	private static UserManager instance = null;
	private IUser userPlugin;
	private IUser fakeUser;

	private UserManager() {
	};

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * 加载用户插件
	 */
	public void loadPlugin() {
		// 1: 用户插件类型
		userPlugin = (IUser) PluginRegistry.getInstance().getPlugin(1);
		if (userPlugin == null) {
			LogUtil.errorLog("no user plugin loaded, create FakeUser!!!");
			// Building FakeUser shows its simulated init dialog at once, so this fallback has a
			// visible effect at load time.
			fakeUser = new FakeUser();
		} else {
			LogUtil.debugLog("user plugin loaded!!!");
		}
	}

	/**
	 * 设置角色信息
	 * 
	 * @param info
	 */
	public void setRoleInfo(UserExtraData info) {
		// The choice is remade on every call from userPlugin alone, so a later successful
		// loadPlugin moves all calls to the real plugin.
		if (userPlugin == null) {
			fakeUser.setRoleInfo(info);
		} else {
			userPlugin.setRoleInfo(info);
		}
	}

	/**
	 * 方法是否支持
	 * 
	 * @param method
	 * @return
	 */
	public boolean isSupportMethod(CHMethod method) {
		if (userPlugin == null) {
			return fakeUser.isSupportMethod(method);
		} else {
			return userPlugin.isSupportMethod(method);
		}
	}

	/**
	 * 登录方法
	 */
	public void login() {
		if (userPlugin == null) {
			fakeUser.login();
		} else {
			userPlugin.login();
		}
	}

	/**
	 * 切换帐号
	 */
	public void switchLogin() {
		if (userPlugin == null) {
			fakeUser.switchLogin();
		} else {
			userPlugin.switchLogin();
		}
	}

	/**
	 * 注销帐号
	 */
	public void logout() {
		if (userPlugin == null) {
			LogUtil.debugLog("fakeUserPlugin logout");
			fakeUser.logout();
		} else {
			LogUtil.debugLog("userPlugin logout");
			userPlugin.logout();
		}
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		if (userPlugin == null) {
			fakeUser.exit();
		} else {
			userPlugin.exit();
		}
	}
}

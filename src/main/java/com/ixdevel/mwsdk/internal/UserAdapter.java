/*
 * Gives IUser no-op defaults, with showAccountCenter returning false, so a plugin overrides only
 * the calls it supports. isSupportMethod stays abstract, so each subclass must declare which
 * CHMethod values it handles.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;

public abstract class UserAdapter implements IUser {
	@Override
	public void exit() {
	}

	@Override
	public abstract boolean isSupportMethod(CHMethod method);

	@Override
	public void login() {
	}

	@Override
	public void loginCustom(String extra) {
	}

	@Override
	public void logout() {
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void setRoleInfo(UserExtraData info) {
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void switchLogin() {
	}

}

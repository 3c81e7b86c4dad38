/*
 * Reports create-role and enter-game events to the server. execute picks the endpoint from the
 * data type; any other type returns early with no request and no callback. The result reaches the
 * listener as onResult with 31 for create role or 32 for enter game, and status 1 on success or 0
 * on failure.
 */
package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * 更新角色上报信息。
 */
public class RoleInfoAction implements Action, IRequestListener {

    private UserExtraData userData;
    private ISdkEventListener listener;

    public RoleInfoAction(UserExtraData userData, ISdkEventListener listener) {
        this.userData = userData;
        this.listener = listener;
    }

    @Override
    public void execute() {
        String url;
        // Read again in the callbacks to choose the result code, so the same object must keep its
        // type while the request runs.
        int type = userData.getDataType();
        Params params = new Params();
        if (type == UserExtraData.TYPE_CREATE_ROLE) {
            url = "game/createRole";
        } else if (type == UserExtraData.TYPE_ENTER_GAME) {
            url = "game/enterGame";
            // Role level is sent only for enter-game; create-role omits it.
            params.setKV("rl", userData.getRoleLevel());  //登入游戏才使用。
        } else {
            return;
        }
        params.setUrl(url);
        // Sends "" as pfuid when no login is stored.
        params.setKV("pfuid", InternalConfig.getInstance().getUserId());
        params.setKV("cpsid", userData.getServerID());
        params.setKV("cpsn", userData.getServerName());
        params.setKV("cprid", userData.getRoleID());
        params.setKV("rn", userData.getRoleName());

        HttpClient.postGetJson(params, this);
    }

    public void handleRoleResponse(JSONObject json) {
        // The response JSON is ignored; any successful reply counts as success.
        LogUtil.debugLog("RoleInfoAction", "success");
        int type = userData.getDataType();
        if (type == UserExtraData.TYPE_CREATE_ROLE) {
            listener.onResult(31, 1, "creat role success");
        } else if (type == UserExtraData.TYPE_ENTER_GAME) {
            listener.onResult(32, 1, "enter game success");
        }
    }

    @Override
    public void failed(int code, String error) {
        // The error code and message are only logged; the listener gets fixed text and status 0.
        LogUtil.errorLog("RoleInfoAction", "failed: code:" + code + ", error:" + error);
        int type = userData.getDataType();
        if (type == UserExtraData.TYPE_CREATE_ROLE) {
            listener.onResult(31, 0, "creat role failed");
        } else if (type == UserExtraData.TYPE_ENTER_GAME) {
            listener.onResult(32, 0, "enter game failed");
        }
    }

    @Override
    public void success(Object response) {
        JSONObject json = (JSONObject) response;
        handleRoleResponse(json);
    }
}

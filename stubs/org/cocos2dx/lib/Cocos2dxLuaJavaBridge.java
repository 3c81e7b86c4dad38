/*
 * Stand-in for the Cocos2d-x Lua bridge, which is not rebuilt here: there is no Lua, so each call
 * is recorded in CALLS as "method(args)" and logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static int record(String call) {
        Log.d("Cocos2dxLuaJavaBridge", call);
        CALLS.add(call);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record("callLuaGlobalFunctionWithString(" + luaFunctionName + ", " + value + ")");
    }

    public static int retainLuaFunction(int luaFunctionId) {
        return record("retainLuaFunction(" + luaFunctionId + ")");
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("releaseLuaFunction(" + luaFunctionId + ")");
    }
}

package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge: no Lua runs here. It keeps a reference count
 * per Lua function id and logs each call, so a run shows what reached Lua.
 */
public final class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Map<Integer, Integer> references = new HashMap<>();

    public static int retainLuaFunction(int luaFunctionId) {
        return count(luaFunctionId, 1);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return count(luaFunctionId, -1);
    }

    /**
     * Only logs; cocos2d-x passes the string to the Lua function.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }

    private static int count(int luaFunctionId, int change) {
        int count = references.getOrDefault(luaFunctionId, 0) + change;
        if (count > 0) {
            references.put(luaFunctionId, count);
        } else {
            references.remove(luaFunctionId);
        }
        Log.i(TAG, "references " + luaFunctionId + " " + count);
        return count;
    }
}

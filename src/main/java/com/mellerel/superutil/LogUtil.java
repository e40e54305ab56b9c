/*
 * Thin wrapper that writes a warning to the Android log under a tag.
 */
package com.mellerel.superutil;

import android.util.Log;

public final class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

/*
 * Reports landscape from the activity's current configuration; portrait, square or undefined
 * orientations all give false.
 */
package com.mellerel.superutil;

import android.app.Activity;
import android.content.res.Configuration;

public final class ScreenUtils {

    public static boolean isHorizontalScreen(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

package com.mellerel.superutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public final class ManifestManage {

    private final Bundle metaData;

    private ManifestManage(Bundle metaData) {
        this.metaData = metaData;
    }

    /**
     * The own package name is looked up, so NameNotFoundException is rethrown unchecked rather
     * than declared.
     */
    public static ManifestManage init(Context context) {
        try {
            return new ManifestManage(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A purely numeric value is stored as a number; it comes back as its text. A missing name
     * gives null.
     */
    public String meta_data(String name) {
        // metaData is null when the manifest declares none; every name then gives null.
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }
}

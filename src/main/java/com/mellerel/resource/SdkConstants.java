/*
 * Holds the SDK log tag; tests find missed resource lookups under it.
 */
package com.mellerel.resource;

public final class SdkConstants {

    public static final String LOG_TAG = "MellerelSdk";
}

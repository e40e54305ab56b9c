/*
 * Holds the warning tag; tests find channel handle calls logged under it.
 */
package com.mellerel.superutil;

public final class Constant {

    public static final String tagWarn = "MellerelWarn";
}

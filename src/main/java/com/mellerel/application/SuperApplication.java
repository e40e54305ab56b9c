package com.mellerel.application;

import android.app.Application;

/**
 * The application base of games built on this SDK layer.
 */
public class SuperApplication extends Application {
}

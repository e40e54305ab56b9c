/*
 * Application class for the app; all behavior comes from its superclass.
 */
package org.cocos2dx.lua;

import com.mellerel.application.SuperApplication;


public class SdkDemoApplication extends SuperApplication{

}

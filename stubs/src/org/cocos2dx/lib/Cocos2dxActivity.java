package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity: no GL view and no GL thread here, so a task
 * for the GL thread runs at once.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Runs the task at once on the caller's thread, unlike cocos2d-x, which queues it for the GL
     * thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

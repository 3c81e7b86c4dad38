/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: an Activity whose
 * content is an empty frame where the engine's GL view would be. There is no GL thread, so
 * runOnGLThread runs the work on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

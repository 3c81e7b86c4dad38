/*
 * An Application subclass that stores itself in a static field for global access once created. It
 * also keeps a list of the activities passed to addActivity, and on exit it finishes the ones
 * still running and kills the process.
 */
package com.telderia.tank;

import android.app.Activity;

import com.ixdevel.mwsdk.CHApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 游戏的Application：启动SDK（CHApplication），记录打开的Activity，退出时关闭它们并结束进程。
 */
public class MyApplication extends CHApplication {

    /**
     * Assigned in onCreate after the SDK's own startup, so getInstance returns null before the
     * application has been created.
     */
    private static MyApplication instance;

    private List<Activity> activities = new LinkedList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有记录的Activity并结束进程。
     */
    public void AppExit() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped so finish is not called on them twice; the
            // list is then cleared just before the process is killed.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

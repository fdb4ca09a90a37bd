/*
 * Holds two static flags that the lock screen's lifecycle sets. Resuming marks the screen visible
 * and not finished, and pausing only hides it. Finishing hides it and marks it ended until the
 * next resume.
 */
package apps.brigade.parallaxscreenlock;

import android.app.Application;

/**
 * Keeps the lock screen's state: shown, paused, or finished by an unlock.
 */
public class MyApplication extends Application {

    static boolean activityVisible;
    static boolean activityFinished;

    public static void activityResumed() {
        activityVisible = true;
        activityFinished = false;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static void activityFinished() {
        activityVisible = false;
        activityFinished = true;
    }
}

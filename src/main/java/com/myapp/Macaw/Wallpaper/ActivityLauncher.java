/*
 * Starts the given intent from the given activity, with no flags or checks added.
 */
package com.myapp.Macaw.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

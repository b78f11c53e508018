package com.myapp.Macaw.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the device offers for setting a wallpaper.
 */
public final class DeviceCapabilities {

    /**
     * True where an ACTION_ATTACH_DATA chooser can set a wallpaper (SDK 9 and above).
     */
    public static boolean canUseWallpaperChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True where the device has its own way to set the photo when no app takes the chooser. This
     * build has none, so the wallpaper is set directly.
     */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

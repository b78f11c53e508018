package com.myapp.Macaw.Wallpaper;

/**
 * Switches set when the app is built.
 */
public final class BuildFlags {

    /**
     * False: this app ships with set-as-wallpaper on.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}

package com.myapp.Macaw.Wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings.
 */
public final class SettingsHelper {

    /**
     * The number of grid columns, from the default preferences; 3 when not set.
     */
    public static int getGridColumns(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("grid_columns", 3);
    }
}

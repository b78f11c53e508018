package com.myapp.Macaw.Wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Test stand-in for the system's wallpaper service, in place of Robolectric's own shadow: on SDK 35
 * that one cannot be linked, since it names a class of SDK 36. Keeps the image last set.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceShadow {

    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(stream);
        return 1;
    }
}

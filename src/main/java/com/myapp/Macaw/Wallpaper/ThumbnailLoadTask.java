package com.myapp.Macaw.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts an image that {@link ImageLoader} decoded on the view that asked for it, unless the view has
 * since been bound to another file.
 */
public class ThumbnailLoadTask {

    private final ImageView imageView;

    private final String filePath;

    public ThumbnailLoadTask(ImageView imageView, String filePath) {
        this.imageView = imageView;
        this.filePath = filePath;
    }

    /**
     * Sets the drawable while the view's tag still names this task's file.
     */
    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (filePath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}

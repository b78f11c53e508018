/*
 * Shows one gallery photo at full size. The position from the starting intent picks a name from
 * the photo file array, and the resulting asset path both tags the ImageView and goes to
 * ImageLoader. A cached drawable is set at once; otherwise ThumbnailLoadTask sets it later on the
 * main thread. Up leads to Gallery119999 when that class loads.
 */
package com.myapp.Macaw.Wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: shows the full photo at the gallery position given as "index_position".
 */
public class Gallery119999_Content extends AndromoActivity {

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery119999_Content_activity_title);

        // Position 0 when the extra is absent; a position past the array's end throws at the next
        // line.
        int position = getIntent().getIntExtra("index_position", 0);
        String filePath = "Gallery119999/gallery_0/"
                + getResources().getStringArray(R.array.Gallery119999_photo_files)[position];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // Tag before loading: the callback sets the image only while the tag still equals this
        // path.
        photo.setTag(filePath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(filePath,
                new ThumbnailLoadTask(photo, filePath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {Gallery119999.class.getName()};
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119999_Content_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }
}

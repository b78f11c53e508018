/*
 * Checks the gallery under Robolectric. The launcher screen must show its title, and each listed
 * thumbnail must show its decoded asset. A late decode must be dropped for a view bound to another
 * file, and the shared ImageLoader must return the cached drawable once a decode has finished.
 */
package com.myapp.Macaw.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void launcherShowsTitleAndOneDecodedThumbnailPerPhoto() throws Exception {
        Gallery119999 gallery = Screens.launchGallery();
        assertEquals(gallery.getString(R.string.Gallery119999_activity_title),
                gallery.getSupportActionBar().getTitle());

        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery119999_photo_index_files);
        // One laid-out child per file name, which holds only while every cell fits on the screen.
        assertEquals(thumbnails.length, ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) Screens.cell(gallery, i).findViewById(R.id.thumbnail);
            // Decodes run on the loader's background thread; wait until the callback has set the
            // drawable.
            Screens.until(() -> thumbnail.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertTrue(thumbnails[i], shown.sameAs(Screens.picture(gallery, thumbnails[i])));
        }
    }

    @Test
    public void lateLoadForARecycledViewIsIgnored() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(Screens.FOLDER + "thumb_green.jpg");
        // The view is tagged green but the task names red, so the drawable must stay unset.
        new ThumbnailLoadTask(view, Screens.FOLDER + "thumb_red.jpg").onDrawableLoaded(new BitmapDrawable());
        assertNull(view.getDrawable());
    }

    @Test
    public void loaderAnswersFromItsCacheOnceDecoded() throws Exception {
        // No other test loads this photo through the app's one loader.
        String path = Screens.FOLDER + "blue.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);
        ImageLoader loader = ImageLoader.getInstance(view.getContext());

        assertNull(loader.loadDrawable(path, new ThumbnailLoadTask(view, path)));
        Screens.until(() -> view.getDrawable() != null);
        // Same instance from the cache; the null callback is fine because a cache hit never uses
        // it.
        assertSame(view.getDrawable(), loader.loadDrawable(path, null));
    }
}

package com.myapp.Macaw.Wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: open the gallery, tap or long-press a thumbnail, wait for it.
 */
final class Screens {

    static final String FOLDER = "Gallery119999/gallery_0/";

    static Gallery119999 launchGallery() {
        return Robolectric.buildActivity(Gallery119999.class).setup().get();
    }

    static View cell(Gallery119999 gallery, int position) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Long-presses the thumbnail at the position and chooses the context menu's item at the index.
     */
    static AlertDialog longPressAndChoose(Gallery119999 gallery, int position, int item) {
        cell(gallery, position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static byte[] asset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * The photo asset with the name, decoded.
     */
    static Bitmap picture(Context context, String name) throws IOException {
        byte[] bytes = asset(context, name);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Lets the main looper run, for up to five seconds, until the background decodes of
     * {@link ImageLoader} have reached the screen.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached in time");
        }
    }
}

/*
 * Checks sharing and the two content providers. The long-press menu's second item sends the photo
 * as image/jpeg through the asset provider's URI. That provider describes and opens an asset by
 * path, and it reports a missing one with its URI in the message. FileProvider serves a picture
 * saved in the public Pictures folder.
 */
package com.myapp.Macaw.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Authority of the asset provider; appending an asset path, as in ASSETS + Screens.FOLDER +
     * "red.jpg", names that asset.
     */
    private static final String ASSETS = "content://com.myapp.Macaw.Wallpaper.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Reads a URI's whole content through whichever provider owns its authority.
     */
    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        Gallery119999 gallery = Screens.launchGallery();
        // Third cell, second menu item: sharing blue.jpg.
        Screens.longPressAndChoose(gallery, 2, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(ASSETS + Screens.FOLDER + "blue.jpg"), stream);
        // The stream serves the asset's exact bytes.
        assertArrayEquals(Screens.asset(app, "blue.jpg"), read(stream));
    }

    @Test
    public void assetProviderDescribesAndOpensThePhoto() throws Exception {
        Uri uri = Uri.parse(ASSETS + Screens.FOLDER + "red.jpg");
        byte[] photo = Screens.asset(app, "red.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // One row is expected; moveToFirst positions the cursor on it.
            cursor.moveToFirst();
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The data column holds the bare file name rather than a filesystem path.
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void fileProviderOpensASavedPicture() throws Exception {
        // As on a device, public folders lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Macaw Wallpaper");
        folder.mkdirs();
        File picture = new File(folder, "wallpaper.jpg");
        byte[] bytes = Screens.asset(app, "green.jpg");
        Files.write(picture.toPath(), bytes);

        // The authority must match a provider the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(app, "com.myapp.Macaw.Wallpaper.fileprovider", picture);
        assertArrayEquals(bytes, read(uri));
    }

    @Test
    public void aMissingAssetIsNotFoundWithItsUri() throws Exception {
        Uri missing = Uri.parse(ASSETS + Screens.FOLDER + "missing.jpg");
        try {
            read(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the requested URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}

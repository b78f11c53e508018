/*
 * Exercises the photo actions end to end. A tap opens the detail screen on that photo. Choosing
 * the long-press menu's first item asks for storage permission with request code 2, then copies
 * the asset into a public Pictures folder, broadcasts a media scan and offers the saved image
 * through a chooser. Denial after the rationale saves and starts nothing, a device with no chooser
 * target gets the wallpaper set directly, and a repeated save picks a new file name.
 */
package com.myapp.Macaw.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Folder the app is expected to save into, under the public Pictures directory.
     */
    private final File pictures = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Macaw Wallpaper");

    @Test
    public void tapOpensTheDetailScreenWithThatPhoto() throws Exception {
        Gallery119999 gallery = Screens.launchGallery();
        // The second cell; the detail screen is then expected to show green.jpg.
        Screens.cell(gallery, 1).performClick();

        // Builds the detail screen from the intent the tap started, so it gets the tapped
        // position.
        Gallery119999_Content detail = Robolectric.buildActivity(Gallery119999_Content.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals(detail.getString(R.string.Gallery119999_Content_activity_title),
                detail.getSupportActionBar().getTitle());
        ImageView photo = (ImageView) detail.findViewById(R.id.photo);
        Screens.until(() -> photo.getDrawable() != null);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(Screens.picture(app, "green.jpg")));

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void grantedWallpaperRequestSavesThePhotoAndOffersItToSetAs() throws Exception {
        Gallery119999 gallery = Screens.launchGallery();
        // First cell, first menu item: the set-as-wallpaper action on red.jpg.
        Screens.longPressAndChoose(gallery, 0, 0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // The permission result is handed to the activity directly, with the same request code.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});

        File saved = new File(pictures, "wallpaper.jpg");
        // Byte-for-byte equal, so the asset is copied, not decoded and re-encoded.
        assertArrayEquals(Screens.asset(app, "red.jpg"), Files.readAllBytes(saved.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Dropping the last path segment must leave the media store's images path, so the attached
        // URI is one image row.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(),
                attach.getData().getPath().substring(0, attach.getData().getPath().lastIndexOf('/')));
    }

    @Test
    public void refusedPermissionAfterTheRationaleSavesAndStartsNothing() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery119999 gallery = Screens.launchGallery();
        Screens.longPressAndChoose(gallery, 0, 0);

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click handler, which is expected to request the permission.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // Cleared so the check below sees only what the denial might start.
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(pictures, "wallpaper.jpg").exists());
    }

    @Test
    @Config(shadows = WallpaperServiceShadow.class)
    public void withoutAChooserTheWallpaperIsSetDirectlyAndItsChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checks on, startActivity throws ActivityNotFoundException for an intent no
        // activity resolves. The chooser route then fails, and the app must set the wallpaper
        // itself, which the shadow records.
        shadowOf(app).checkActivities(true);
        Gallery119999 gallery = Screens.launchGallery();
        Screens.longPressAndChoose(gallery, 0, 0);
        assertTrue(WallpaperServiceShadow.wallpaper.sameAs(Screens.picture(app, "red.jpg")));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts yield one toast: the app reacts to the first only.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSaveTakesTheNextFreeName() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery119999 gallery = Screens.launchGallery();
        Screens.longPressAndChoose(gallery, 0, 0);
        // Permission is already granted, so each long-press saves at once; the second finds
        // wallpaper.jpg taken.
        Screens.longPressAndChoose(gallery, 0, 0);
        assertTrue(new File(pictures, "wallpaper1.jpg").exists());
    }
}

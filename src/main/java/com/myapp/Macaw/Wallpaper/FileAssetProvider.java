/*
 * Serves files from the app's assets through content URIs, where the URI path minus its leading
 * slash names the asset. query opens the asset once to learn its byte length and returns a one-row
 * cursor describing it. openAssetFile and openTypedAssetFile open the same asset through the
 * AssetManager cached in onCreate, turning any IOException into a FileNotFoundException. The MIME
 * type is fixed as JPEG whatever the URI, and insert, update and delete change nothing.
 */
package com.myapp.Macaw.Wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>A {@link ContentProvider} that serves files out of the app's assets.
 * The path of the URI provided to the ContentProvider names the asset file.</p>
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * An instance of the AssetManager for loading files out of the app's assets
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        // The system calls onCreate before any other provider method, so every later call can use
        // this cached AssetManager.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Open the file to find out its exact byte size, so the cursor can report it.
        long size = 0;
        // Drops the leading slash, so a path of "/Gallery119999/gallery_0/a.jpg" becomes the asset
        // name "Gallery119999/gallery_0/a.jpg".
        String resourceFile = uri.getPath().substring(1);

        if (resourceFile != null) {
            AssetFileDescriptor afd = null;
            try {
                // If the asset cannot be opened as a descriptor, the IOException is swallowed and
                // size stays 0.
                afd = assets.openFd(resourceFile);
                if (afd != null) {
                    size = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // A size of 0, from a failed open or an empty asset, drops the SIZE column instead of
        // reporting 0; otherwise SIZE sits second in the columns.
        String[] columnNames = size == 0 ?
                new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} ;

        MatrixCursor cursor = new MatrixCursor(columnNames);
        // The row values must line up with the chosen columns; the DATA column holds the last path
        // segment, not a filesystem path.
        cursor.addRow(size == 0 ?
                new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Formats the localized message with the URI as its argument, for both open methods.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns no descriptor, so reads go through openAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        AssetFileDescriptor fd = null;
        // Resolves the asset name the same way as query.
        String resourceFile = uri.getPath().substring(1);
        if (resourceFile != null) {
            try {
                fd = assets.openFd(resourceFile);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(errorMessage(uri));
        }
        return fd;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        AssetFileDescriptor fd = null;
        // The MIME filter and options are ignored; this returns the same descriptor openAssetFile
        // would.
        String resourceFile = uri.getPath().substring(1);
        if (resourceFile != null) {
            try {
                fd = assets.openFd(resourceFile);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(errorMessage(uri));
        }
        return fd;
    }
}

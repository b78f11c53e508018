/*
 * Shows photo thumbnails from the app's assets in a grid and acts on taps and long-press menus.
 * Thumbnails come from one string array and full photos from another, both under
 * "Gallery119999/gallery_0/", and one adapter position indexes both, so the arrays must stay in
 * the same order. A tap opens a detail activity with that position. The context menu either sets
 * the photo as wallpaper, after getting storage permission, or shares it through a
 * FileAssetProvider URI. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast when a wallpaper change this activity started is reported.
 */
package com.myapp.Macaw.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that displays an index of photos for the user to select one.
 */
public class Gallery119999 extends AndromoActivity implements ItemClickListener {

    /**
     * Flag denoting if setting a photo as wallpaper is enabled
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

    /**
     * Flag denoting if sharing a photo is enabled
     */
    private static boolean shareEnabled = true;

    /**
     * Helper that checks whether the parent Activity is reachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Created in onCreate, and only when the layout holds the recycler view.
     */
    GalleryAdapter adapter;

    /**
     * {@link RecyclerView} in the main layout to hold the content
     */
    protected RecyclerView recyclerView;

    /**
     * LayoutManager to handle the layout of the {@link RecyclerView}
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Request code used when asking for the storage permission
     */
    int pendingRequestCode;

    /**
     * Position of the photo waiting to be set as wallpaper
     */
    private int pendingPosition;

    /**
     * -1 means not yet read; onCreate loads it from SettingsHelper only in that case.
     */
    int gridColumns = -1;

    private int selectedIndex = -1;

    /**
     * True while a wallpaper change started by this activity is awaited
     */
    private boolean wallpaperSetPending = false;

    /**
     * Being an inner class, the receiver reads and clears this activity's wallpaperSetPending
     * flag.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Width and height of one thumbnail in pixels
     */
    private int itemSize = 0;

    /**
     * Number of grid columns
     */
    private int spanCount = 0;

    /**
     * 0 for a list, 1 for a grid
     */
    private int layoutMode = 1;

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called to save an image in Pictures/ and make it available to other apps
     */
    private Uri saveToPictures(int position, boolean forWallpaper) {
        String fileName;
        String uniqueFilePath = null;
        Uri bitmapUri = null;
        File bitmapFile = null;
        String resourceToSave = getAssetPath(position);

        if (resourceToSave != "") {
            bitmapUri = Uri.parse(resourceToSave);
        }

        if (bitmapUri != null) {
            fileName = bitmapUri.getLastPathSegment();
            // The suffix keeps the dot, so "a.png" gives ".png".
            String suffix = fileName.substring(fileName.lastIndexOf(".")); // "suffix" includes the "."
            String base = "image";

            // Both callers in this class pass wallpaperEnabled, which is true wherever they run,
            // so copies are named "wallpaper" plus the asset's extension: "a.png" becomes
            // "wallpaper.png", or "wallpaper1.png" if that exists.
            if (forWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    base = "wallpaper";
                    suffix = fileName.substring(fileName.lastIndexOf("."));
                } else {
                    base = "wallpaper";
                    suffix = ".jpg";
                }
            } else {
                if (fileName != null && !"".equals(fileName)) {
                    base = fileName;
                    suffix = fileName.substring(fileName.lastIndexOf("."));
                } else {
                    base = "image";
                    suffix = ".jpg";
                }
            }

            File pictureFolder;
            // From API 8 the public Pictures directory comes from the platform; older versions
            // build the same path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictureFolder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Macaw Wallpaper");
            } else {
                pictureFolder = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator + "Macaw Wallpaper");
            }

            // If the picture folder does not exist, create it
            if (!pictureFolder.exists()) {
                // mkdirs also creates any missing parent folders.
                pictureFolder.mkdirs();
            }

            String imageStorageDirectory = pictureFolder.getAbsolutePath();
            if (imageStorageDirectory != null) {
                uniqueFilePath = uniqueFilePath(imageStorageDirectory, base, suffix);
            }

            if (uniqueFilePath != null) {
                bitmapUri = Uri.parse(uniqueFilePath);
                if (bitmapUri != null) {
                    bitmapFile = new File(bitmapUri.getPath());
                }
            } else {
                bitmapUri = null;
            }

            if (bitmapFile != null) {
                try {
                    // The scan broadcast is sent only after a complete copy. On failure the
                    // partial file is deleted, but the target URI is still returned, so
                    // findMediaUri later finds no file and the caller shows the failure toast.
                    copyStream(getResources().getAssets().openFd(resourceToSave), bitmapFile);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, bitmapUri);
                    sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmapFile.delete();
                }

            }
        }
        return bitmapUri;
    }

    /**
     * Function that will look up the file in the given Context's MediaStore
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        // Looks up the image row whose DATA column equals the file's absolute path and turns its
        // _ID into a content URI such as ".../images/media/42". With no match, an existing file is
        // inserted as a new row; otherwise null is returned. The cursor is closed on every path.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);

        Uri imageUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

    /**
     * Function that will search the given folder for the given file name + suffix and provide a
     * unique full path
     */

    private static String uniqueFilePath(String folder, String baseName, String suffix) {

        // Tries the bare name first, then appends 1, 2, ...: with wallpaper.jpg and wallpaper1.jpg
        // present, the result ends in wallpaper2.jpg.
        String fileName = baseName + suffix;
        File file = new File(folder, fileName);

        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + suffix;
            file = new File(folder, fileName);
        }

        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Function to copy the given AssetFileDescriptor to the given File
     */
    private static void copyStream(AssetFileDescriptor sourceFile, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks and writes only the c bytes each read returned, stopping when
            // read gives -1.
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(sourceFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int c;
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            // The output is buffered, so the last bytes reach the file only when os.close()
            // flushes it; a close error is rethrown to the caller.
            try {
                //make sure your streams are closed
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the asset path of the photo at the given position, or an empty string
     */
    private String getAssetPath(int position) {
        String resourceFile = "";
        // Full photos come from the photo_files array, and position must lie inside it. An entry
        // "a.jpg" becomes "Gallery119999/gallery_0/a.jpg".
        String[] assetFiles = getResources().getStringArray(R.array.Gallery119999_photo_files);

        if (assetFiles[position] != "") {
            resourceFile = "Gallery119999/gallery_0/" + assetFiles[position];
        }

        return resourceFile;
    }

    /**
     * Sets the selected index as the user's wallpaper.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {

            // From API 9 on, or when DeviceCapabilities reports a usable chooser, the photo goes
            // through the chooser; otherwise the asset is streamed straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCapabilities.canUseWallpaperChooser()) {
                showSetWallpaperChooser(position);
            } else {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // finds it true and shows the success toast. It is reset on IOException so
                        // a later change made elsewhere shows no toast.
                        wallpaperSetPending = true;
                        InputStream source = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(source);
                        source.close();

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    private void showSetWallpaperChooser(int position) {

        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // Copies the asset to Pictures first, because the chooser is given a MediaStore
                // URI for a real file rather than an asset.
                Uri wallpaperUri = saveToPictures(position, wallpaperEnabled);
                File sourceFile = new File(wallpaperUri.getPath());
                // A null result, for example when the copy left no file, leads to the failure
                // toast below.
                Uri imageUri = findMediaUri(this, sourceFile);

                if (imageUri != null) {

                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setWallpaperIntent.setDataAndType(imageUri, "image/*");
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the MediaStore image.
                    setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setWallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // ActivityNotFoundException means no app accepts ACTION_ATTACH_DATA. The
                        // device-specific fallback from DeviceCapabilities is tried first;
                        // otherwise the asset is streamed into WallpaperManager, as in
                        // setAsWallpaper.
                        if (DeviceCapabilities.hasWallpaperFallback()) {
                            DeviceCapabilities.showWallpaperFallback(this);
                        } else {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream source = getResources().getAssets().open(assetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(source);
                                        source.close();

                                        getActivityTitleForAnalytics();

                                    } catch (IOException inner) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException err) {

                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> detailClass = null;

        try {
            // The detail activity is found by name; if the class is missing, the tap does nothing.
            // The position goes in the "index_position" extra, and CLEAR_TOP reuses an existing
            // detail activity on the stack.
            detailClass = Class.forName("com.myapp.Macaw.Wallpaper.Gallery119999_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119999_activity_title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Register the broadcast receiver which will detect if the wallpaper was set successfully
         */
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        /**
         * Check the number of grid columns
         */
        if (gridColumns == -1) {
            gridColumns = SettingsHelper.getGridColumns(this);
        }

        /**
         * Set the Toolbar title if present in the layout.
         */
        setToolbarTitle(R.string.Gallery119999_activity_title);

        /*
         * Set up the recycler view to hold the grid view or list view
         */

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            /**
             * Get the desired size of the items to be displayed, based on the screen width
             */

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes thumbnails to fill the width exactly. On a 1920x1080 display: min(640, 360) =
            // 360, so 1920/360 = 5 columns; 5 < 5.33 rounds up to 6, giving an itemSize of 1920/6
            // = 320. On 1080x1920 the division is exact: 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3,     // approx. desired size is 1/3 screen width
                    display.getHeight() / 3);    // ...but never more than 1/3 screen height

            spanCount = display.getWidth() / itemSize;

            if (spanCount < ((double) display.getWidth() / itemSize)) {
                spanCount++;
            }

            itemSize = display.getWidth() / spanCount;

            // Select a LayoutManager, and an adapter for the recycler view for displaying
            // the cards
            recyclerView.setHasFixedSize(true);

            // layoutMode is 1, so a grid with spanCount columns is used; 0 or any other value
            // gives a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps reach onItemClick.
            adapter = new GalleryAdapter(this, itemSize, this);

            if (layoutMode == 1) {

                // Add padding around the items of the grid
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        findViewById(R.id.contentAdLayout);
        AdManager.initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdManager.initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Always unregister your receiver when you're done
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        // The menu item id carries the adapter position set in onCreateContextMenu, and the group
        // id picks the action: 1 sets the wallpaper, 3 shares, 2 does nothing. NO_POSITION falls
        // through to the superclass.
        int position = item.getItemId();
        if(position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // User selected a photo as wallpaper
                    if (wallpaperEnabled) {
                        // The permission result arrives in a separate callback, so the request
                        // code and position are stored for onRequestPermissionsResult, whose case
                        // 2 matches this code.
                        pendingRequestCode = 2;
                        pendingPosition = position;

                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String alertMessage = getString(R.string.file_save_permission_request);
                                // Both dialog buttons share this listener, but only the positive
                                // button requests the permission; cancel just closes the dialog.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery119999.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(alertMessage)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                        .create()
                                        .show();

                            } else {
                                // No explanation needed, we can request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                            }
                        } else {
                            // User already allowed access to write to storage
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // User selected to share the photo
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        Uri uri;
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // The share URI is the provider authority plus the asset path, for
                            // example ".../FileAssetProvider/Gallery119999/gallery_0/a.jpg".
                            // FileAssetProvider strips the path's leading slash to reopen that
                            // asset.
                            uri = Uri.parse("content://com.myapp.Macaw.Wallpaper.provider.FileAssetProvider/"
                                    .concat(assetPath));
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Wraps the send intent in a chooser titled with the share_using
                            // string.
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:

                    return super.onContextItemSelected(item);
            }

            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Adapter over the thumbnail array photo_index_files, with one square cell per entry. Each
     * bind builds the asset path and asks ImageLoader for a drawable, passing a ThumbnailLoadTask
     * as the callback.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        /**
         * Index array resource ID (per-activity)
         */
        int indexArrayRes = R.array.Gallery119999_photo_index_files;

        private final LayoutInflater inflater;

        Resources resources;

        /**
         * Thumbnail file names shown by the adapter
         */
        String[] photoFiles;

        /**
         * Loader that provides the thumbnail drawables
         */
        private ImageLoader imageLoader = null;

        private ItemClickListener clickListener;

        /**
         * Width and height of one thumbnail in pixels
         */
        private int itemSize;

        public GalleryAdapter(Context context, int size, ItemClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(indexArrayRes);
            itemSize = size;
            clickListener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String filePath = "Gallery119999/gallery_0/" + photoFiles[position];

                ThumbnailLoadTask callback = new ThumbnailLoadTask(viewHolder.thumbnail, filePath);
                // The tag records which path this ImageView is waiting for. It is set before the
                // load request and cleared when a drawable comes back at once.
                viewHolder.thumbnail.setTag(filePath);
                BitmapDrawable returnedDrawable = imageLoader.loadDrawable(filePath,
                        callback);
                if (returnedDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(returnedDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the parent's context, not the stored inflater.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        /**
         * Holder for one thumbnail of the index.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            /**
             * @param itemView The view to be cached by the ViewHolder for be filled in or handled
             *                 (OnClickListener) by the LayoutManager
             */
            public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
                // The context menu listener is attached only when at least one menu action is
                // enabled.
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                // Forces the thumbnail to an itemSize square.
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            size, size));
                }

            }

            /**
             * {@inheritDoc}
             */
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is being
                    // rebound; it is passed on unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }


            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                    // carries the position.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /*
     * Class to listen for events indicating whether or not the user wallpaper was
     * successfully set
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * {@inheritDoc}
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only when this activity set the flag, then clears it, so later wallpaper
            // changes from elsewhere show nothing.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}

package com.myapp.Macaw.Wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the app's asset images off the main thread and keeps the most recently used ones in a
 * cache of an eighth of the app's memory.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final AssetManager assets;

    private final Resources resources;

    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            Bitmap bitmap = value.getBitmap();
            return bitmap == null ? 0 : bitmap.getByteCount() / 1024;
        }
    };

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    /**
     * The app's one loader.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once when there is one. Else returns null,
     * decodes the asset in the background, caches it and hands it to the callback on the main
     * thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadTask callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try (InputStream in = assets.open(assetPath)) {
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    return;
                }
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDrawableLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}

package com.myapp.Macaw.Wallpaper;

import android.support.v4.content.FileProvider;

/**
 * Wrapper around the Support-lib FileProvider.
 */
public class FileProviderWrapper extends FileProvider {
}

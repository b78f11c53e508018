package com.myapp.Macaw.Wallpaper;

/**
 * Told of a tap on an item of a list or grid.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}

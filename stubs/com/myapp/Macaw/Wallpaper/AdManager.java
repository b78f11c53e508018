/*
 * Stand-in for the ad service, which is an outside service this project does not rebuild. It
 * lets the screens run: initialize() loads no ads and shows nothing.
 */
package com.myapp.Macaw.Wallpaper;

public final class AdManager {

    public static void initialize() {
    }
}

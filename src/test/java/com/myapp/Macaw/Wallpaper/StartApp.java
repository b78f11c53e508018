/*
 * Resolves the launcher activity by class name from the package's launch intent and builds it to
 * the resumed state. It then waits until every laid-out grid cell shows a thumbnail and draws the
 * whole window into a bitmap, written as PNG. Last it prints the action bar title and one file
 * name per visible cell.
 */
package com.myapp.Macaw.Wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, under Robolectric, its host here: the package's launch
 * intent, the activity drawn, a screenshot in target/gallery.png, and what the screen shows.
 * Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Only laid-out children are checked, so an empty grid passes at once; five seconds
        // without all drawables fails.
        Screens.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        View window = activity.getWindow().getDecorView();
        // Uses the window's laid-out size; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // A path relative to the working directory; the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        String[] names = context.getResources().getStringArray(R.array.Gallery119999_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // getChildAdapterPosition maps each on-screen child to its adapter position, which
            // indexes the file names.
            System.out.println("Photo: " + names[grid.getChildAdapterPosition(grid.getChildAt(i))]);
        }
        System.out.println("Screenshot: target/gallery.png");
    }
}

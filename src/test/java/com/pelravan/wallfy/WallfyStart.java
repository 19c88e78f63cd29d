/*
 * Launches MainActivity and waits for its latest grid to fill. It then prints the service URL, the
 * title, both tab titles and the current tab's image count, and draws the whole window into a PNG.
 */
package com.pelravan.wallfy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelravan.wallfy.fragments.main.latest.LatestFragment;

import org.junit.Test;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: `mvn -q -B test -Dtest=WallfyStart` launches the launcher activity under
 * Robolectric (the host) against the Pixabay stand-in, prints what the screen shows and writes a
 * screenshot to target/wallfy-start.png.
 */
public class WallfyStart extends WallfyTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Instance(0) gives the latest grid for category 0, which the base resets before each
        // test; its root view is the RecyclerView.
        final RecyclerView grid = (RecyclerView) LatestFragment.Instance(0).getView();
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Three more seconds of looper time let loading finish before anything is printed or
        // drawn.
        settle(3000);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        System.out.println("Pixabay: " + System.getProperty("pixabay.url"));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Tabs: " + pager.getAdapter().getPageTitle(0) + " | " + pager.getAdapter().getPageTitle(1));
        System.out.println("Images in the " + pager.getAdapter().getPageTitle(pager.getCurrentItem())
                + " grid: " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; Bitmap.createBitmap throws IllegalArgumentException if
        // either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root,
        // and the target folder must already exist; PNG ignores the quality of 100.
        try (OutputStream out = new FileOutputStream("target/wallfy-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/wallfy-start.png");
    }
}

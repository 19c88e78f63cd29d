/*
 * Drives the saved-wallpapers flow end to end. An image is either saved from the latest grid or
 * written straight to disk with Filez; it then appears in the saved grid, and tapping it opens
 * GalleryShow. Its share, set-wallpaper and delete buttons are checked through started intents,
 * the shadow WallpaperManager, the file on disk and toasts. Each test gets a freshly set-up
 * MainActivity from start().
 */
package com.pelravan.wallfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.pelravan.wallfy.fragments.main.show.GalleryShow;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.util.Filez;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SavedWallpapersTest extends WallfyTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Granted before the activity is built, so checks made during setup or by the save, set
        // and delete actions already find them granted.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER);
        // setup() drives the activity through create, start and resume; the controller is kept so
        // the third test can recreate the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private RecyclerView openSaved() throws Exception {
        menu(activity).performIdentifierAction(R.id.action_saved, 0);
        settle(300);
        // Looked up only after the 300 ms settle, once the menu action's fragment change has put
        // the saved screen in place.
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void savedImageIsSharedSetAndDeleted() throws Exception {
        ImageShowFragment show = openImage(activity, 0);
        // Computed before the click; the gallery must later show this same path, so the save must
        // name its file this way.
        final File file = Filez.getFileName(Filez.getWallfyName(show.getPixaImage()));
        show.getView().findViewById(R.id.fab_save).performClick();
        // The file appears asynchronously, so the test polls it while advancing the looper, for at
        // most 30 s.
        waitFor(file::exists);
        activity.onBackPressed();

        final RecyclerView grid = openSaved();
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0);
        settle(300);
        GalleryShow gallery = fragment(activity, GalleryShow.class);
        assertEquals(file, gallery.getFile());

        gallery.getView().findViewById(R.id.fab_share).performClick();
        settle(100);
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        final WallpaperManager manager = WallpaperManager.getInstance(activity);
        gallery.getView().findViewById(R.id.fab_set_wallpaper).performClick();
        // With native graphics from the test base, the shadow manager holds a real FLAG_SYSTEM
        // bitmap once the set finishes; null means not yet.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        gallery.getView().findViewById(R.id.fab_delete).performClick();
        settle(300);
        assertFalse(file.exists());
        // The grid object read before opening the gallery now reports zero items, so the delete
        // updates the saved screen's adapter in place.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertNull(fragment(activity, GalleryShow.class));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.delete_file_success)));
    }

    @Test
    public void deleteThatFailsShowsTheErrorAndKeepsTheEntry() throws Exception {
        // Written straight to the saved location, so the saved screen lists it with no download;
        // the 8 by 8 bitmap only needs to be a real image.
        File file = Filez.getFileName("wallfy_gone.jpg");
        assertTrue(Filez.write(file, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        RecyclerView grid = openSaved();
        tap(grid, 0);
        settle(300);
        // Removed behind the open gallery's back, so the delete button finds no file and must
        // report failure.
        assertTrue(file.delete());

        fragment(activity, GalleryShow.class).getView().findViewById(R.id.fab_delete).performClick();
        settle(100);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.delete_file_failed)));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void galleryMadeAnewStillSharesAndDeletesItsFile() throws Exception {
        File file = Filez.getFileName("wallfy_kept.jpg");
        assertTrue(Filez.write(file, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        tap(openSaved(), 0);
        settle(300);
        // recreate() destroys and rebuilds the activity, so the gallery must be looked up again
        // from the new activity.
        activity = controller.recreate().get();
        GalleryShow gallery = fragment(activity, GalleryShow.class);

        gallery.getView().findViewById(R.id.fab_share).performClick();
        settle(100);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Made anew, it no longer knows the saved screen's list, and deletes the file all the same.
        gallery.getView().findViewById(R.id.fab_delete).performClick();
        settle(100);
        assertFalse(file.exists());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.delete_file_success)));
    }
}

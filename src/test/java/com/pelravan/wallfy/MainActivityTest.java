/*
 * Drives MainActivity under Robolectric against the API from api(), comparing each grid with a
 * direct call made with the same parameters. It covers paging the latest grid, the popular tab,
 * choosing a category, and opening an image and coming back. It also covers saving, setting a
 * wallpaper, favourites and search, including answers that arrive late or out of order. Waits go
 * through waitFor with a condition and settle, both from WallfyTestBase.
 */
package com.pelravan.wallfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelravan.wallfy.db.RealmX;
import com.pelravan.wallfy.fragments.main.favorites.Favorites;
import com.pelravan.wallfy.fragments.main.latest.LatestFragment;
import com.pelravan.wallfy.fragments.main.popular.PopularFragment;
import com.pelravan.wallfy.fragments.main.search.SearchFragment;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.util.Filez;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

public class MainActivityTest extends WallfyTestBase {

    @Test
    public void latestGridLoadsAndPagesOnScroll() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Instance(0) is the latest grid of category 0, Animals, which is why the API call below
        // asks for "animals".
        final LatestFragment latest = LatestFragment.Instance(0);
        waitFor(() -> images(latest).size() == 80);
        // The first page is 80 images, the per_page value, and must match the API's latest order
        // exactly.
        assertEquals(ids(api().getPicWithCategory("k", "high_resolution", "false", "animals", 1, "latest", "80", "true")
                .execute().body().getImages()), ids(images(latest)));
        RecyclerView grid = (RecyclerView) latest.getView();
        // Reaching the last of the 80 asks for page 2, which holds only 5 more, giving 85.
        grid.scrollToPosition(79);
        waitFor(() -> images(latest).size() == 85);
        assertEquals(85, grid.getAdapter().getItemCount());
        // The page after the last is refused: nothing is added and the grid stays usable.
        grid.scrollToPosition(84);
        settle(1500);
        assertEquals(85, images(latest).size());

        // The grid fragment is kept for the next activity, and lets go of this one's dead grid.
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        controller.pause().stop().destroy();
        assertFalse(adapter.hasObservers());
    }

    @Test
    public void popularGridIsInPopularOrder() throws Exception {
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final PopularFragment popular = PopularFragment.Instance(0);
        waitFor(() -> images(popular).size() == 80);
        // Popular order, fetched through the Observable form and read with blockingFirst.
        assertEquals(ids(api().getPicWithCategoryObservable("k", "high_resolution", "false", "animals", 1, "popular", "80", "true")
                .blockingFirst().getImages()), ids(images(popular)));
    }

    @Test
    public void choosingACategoryShowsItsImages() throws Exception {
        MainActivity activity = launch();
        // Item id 13 is the category index, so this picks Nature, which the title must show.
        menu(activity).performIdentifierAction(13, 0);
        assertEquals("Nature", activity.getSupportActionBar().getTitle());
        final LatestFragment nature = LatestFragment.Instance(13);
        // The nature listing has 5 images, fewer than one page.
        waitFor(() -> images(nature).size() == 5);
        assertEquals(ids(api().getPicWithCategory("k", "high_resolution", "false", "nature", 1, "latest", "80", "true")
                .execute().body().getImages()), ids(images(nature)));

        // Index 10 is editors' choice, fetched with editors_choice true and no category; it holds
        // 60 images.
        menu(activity).performIdentifierAction(10, 0);
        final LatestFragment editorsChoice = LatestFragment.Instance(10);
        waitFor(() -> images(editorsChoice).size() == 60);
        assertEquals(ids(api().getEditorsChoice("k", "high_resolution", "true", "latest", 1, "80", "true")
                .blockingFirst().getImages()), ids(images(editorsChoice)));
    }

    @Test
    public void imageOpensOverTheGridAndBackReturns() throws Exception {
        MainActivity activity = launch();
        ImageShowFragment show = openImage(activity, 2);
        // The image view must hold the very object of the grid's third entry, not an equal one.
        assertSame(images(LatestFragment.Instance(0)).get(2), show.getPixaImage());
        // The show menu replaces the main one: favourite present, search gone.
        assertNotNull(menu(activity).findItem(R.id.action_favorite));
        assertNull(menu(activity).findItem(R.id.action_search));

        activity.onBackPressed();
        settle(200);
        // Back pops the image view, and its leaving brings the main menu back.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("IMAGESHOW"));
        assertNotNull(menu(activity).findItem(R.id.action_search));

        // Back within the first 100 ms of the image view leaves nothing of it to run.
        tap((RecyclerView) LatestFragment.Instance(0).getView(), 2);
        activity.onBackPressed();
        settle(200);
        // After the quick open and close, the menu must still be the main one.
        assertNotNull(menu(activity).findItem(R.id.action_search));
    }

    @Test
    public void saveWritesTheFileOnceAndThenWarns() throws Exception {
        // Saving writes to shared storage, so the test holds the write permission.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageShowFragment show = openImage(activity, 0);
        String name = Filez.getWallfyName(show.getPixaImage());
        // The name comes from the id hash, so the file must not exist before the first save.
        assertFalse(Filez.isExisted(name));
        show.getView().findViewById(R.id.fab_save).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(Filez.getFileName(name).length() > 0);
        // Toast 1: success, naming the path written to.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_success) + " to " + Filez.getFileName(name)));

        show.getView().findViewById(R.id.fab_save).performClick();
        settle(200);
        // Toast 2: a second save of the same image finds the file and only warns.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_warning)));

        // Leaving the image view while its image downloads still saves it.
        activity.onBackPressed();
        show = openImage(activity, 1);
        final File other = Filez.getFileName(Filez.getWallfyName(show.getPixaImage()));
        show.getView().findViewById(R.id.fab_save).performClick();
        activity.onBackPressed();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // Toast 3: the success for image 1, shown after its view was left.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_success) + " to " + other));

        // Made anew, as on rotation, the image view still knows its image.
        openImage(activity, 1);
        activity = controller.recreate().get();
        show = (ImageShowFragment) activity.getSupportFragmentManager().findFragmentByTag("IMAGESHOW");
        show.getView().findViewById(R.id.fab_save).performClick();
        settle(200);
        assertEquals(4, ShadowToast.shownToastCount());
        // Image 1 was saved above, so the recreated view's save warns, making toast 4.
        assertEquals(activity.getString(R.string.download_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperSetsTheLargeImage() throws Exception {
        grant(Manifest.permission.SET_WALLPAPER);
        MainActivity activity = launch();
        ImageShowFragment show = openImage(activity, 0);
        final WallpaperManager manager = WallpaperManager.getInstance(activity);
        show.getView().findViewById(R.id.fab_set_wallpaper).performClick();
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The wallpaper must come from the large image, checked here by its 1280 width.
        assertEquals(1280, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.wallpaper_success)));
    }

    @Test
    public void favouriteIsListedInFavoritesUntilUnmarked() throws Exception {
        MainActivity activity = launch();
        PixaImage image = openImage(activity, 1).getPixaImage();
        // The image starts outside the favourites; the menu item toggles it.
        assertFalse(RealmX.getInstance().hasSaved(image));
        menu(activity).performIdentifierAction(R.id.action_favorite, 0);
        assertTrue(RealmX.getInstance().hasSaved(image));
        activity.onBackPressed();

        menu(activity).performIdentifierAction(R.id.action_favorites, 0);
        final Favorites favorites = fragment(activity, Favorites.class);
        waitFor(() -> images(favorites).size() == 1);
        assertEquals(image.getIdHash(), images(favorites).get(0).getIdHash());
        // The favourites screen sets its own title over the pager's.
        assertEquals(activity.getString(R.string.favorites_name), activity.getSupportActionBar().getTitle());

        // Tapping the favourite opens its image view, where the menu item now removes it.
        tap((RecyclerView) favorites.getView().findViewById(R.id.my_recycler_view), 0);
        settle(300);
        menu(activity).performIdentifierAction(R.id.action_favorite, 0);
        assertFalse(RealmX.getInstance().hasSaved(image));
        activity.onBackPressed();
        // Two backs close the image view and then the favourites screen.
        activity.onBackPressed();
        settle(200);
        menu(activity).performIdentifierAction(R.id.action_favorites, 0);
        settle(300);
        // Reopened with no favourites left, the screen shows its empty-state layout.
        assertEquals(View.VISIBLE, fragment(activity, Favorites.class).getView().findViewById(R.id.no_item_layout).getVisibility());
    }

    @Test
    public void searchFindsAWordIgnoresBlanksAndWarnsOnNoMatch() throws Exception {
        MainActivity activity = launch();
        menu(activity).performIdentifierAction(R.id.action_search, 0);
        // Search shows the search pager in place of the main one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_pager).getVisibility());
        final SearchFragment search = fragment(activity, SearchFragment.class);
        EditText box = (EditText) search.getView().findViewById(R.id.search_input_text);
        View button = search.getView().findViewById(R.id.search_image);

        box.setText("cat");
        button.performClick();
        // Results come in popular order, the search pager's first tab.
        final List<String> cats = ids(api().getPicWithQuery("k", "high_resolution", "false", 1, "popular", "cat", "80", "true")
                .blockingFirst().getImages());
        waitFor(() -> ids(images(search)).equals(cats));

        box.setText("   ");
        button.performClick();
        settle(500);
        // A blank query leaves the cat results as they were.
        assertEquals(cats, ids(images(search)));

        box.setText("zzzz");
        button.performClick();
        waitFor(() -> search.getView().findViewById(R.id.no_item_layout).getVisibility() == View.VISIBLE);
        // A query with no match empties the grid and shows the empty-state layout.
        assertTrue(images(search).isEmpty());

        // With nothing stacked, Back closes search and brings the main pager back.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_pager).getVisibility());
    }

    @Test
    public void searchWaitsForThePageOnItsWayAndDropsTheOldQuerysAnswer() throws Exception {
        MainActivity activity = launch();
        menu(activity).performIdentifierAction(R.id.action_search, 0);
        final SearchFragment search = fragment(activity, SearchFragment.class);
        // Before any query, the search grid fills its first page of 80.
        waitFor(() -> images(search).size() == 80);
        RecyclerView grid = (RecyclerView) search.getView().findViewById(R.id.my_recycler_view);
        // Answers reach the screen only when these actions are triggered.
        final TestScheduler answers = new TestScheduler();
        // RxAndroid now hands out this test scheduler for the main thread, so each result waits
        // for triggerActions.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> answers);
        try {
            // Scrolling far past the end reaches the bottom and asks for page 2.
            grid.scrollBy(0, 100000);
            settle(600);
            // Still at the bottom while the second page is on its way: no third page is asked for.
            grid.scrollBy(0, -1);
            settle(600);
            waitFor(() -> {
                answers.triggerActions();
                return images(search).size() >= 160;
            });
            // Exactly two pages, 2 × 80, so staying at the bottom made no extra request.
            assertEquals(160, images(search).size());

            // A new search while the one before is still on its way shows only its own answer.
            EditText box = (EditText) search.getView().findViewById(R.id.search_input_text);
            box.setText("cat");
            search.getView().findViewById(R.id.search_image).performClick();
            settle(100);
            box.setText("dog");
            search.getView().findViewById(R.id.search_image).performClick();
            // cat's answer may be released after dog was asked; the grid must end up with dog's
            // images only.
            waitFor(() -> {
                answers.triggerActions();
                return !images(search).isEmpty();
            });
            settle(300);
            answers.triggerActions();
            assertEquals(ids(api().getPicWithQuery("k", "high_resolution", "false", 1, "popular", "dog", "80", "true")
                    .blockingFirst().getImages()), ids(images(search)));
        } finally {
            // Restores the normal main-thread scheduler for later tests, even if an assertion
            // failed.
            RxAndroidPlugins.reset();
        }
    }
}

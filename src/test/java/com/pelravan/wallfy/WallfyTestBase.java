package com.pelravan.wallfy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.pelravan.wallfy.fragments.main.latest.LatestFragment;
import com.pelravan.wallfy.fragments.main.popular.PopularFragment;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.rest.PixApiClient;
import com.pelravan.wallfy.rest.PixApiInterface;
import com.pelravan.wallfy.util.CategoryInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pixabay.PixabayStandIn;

/**
 * Runs the app under Robolectric against the Pixabay stand-in, started once in this JVM unless
 * pixabay.url names one. Real graphics, so that saved and set wallpapers are real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WallfyTestBase {

    static {
        try {
            if (System.getProperty("pixabay.url") == null) {
                System.setProperty("pixabay.url", PixabayStandIn.start(0));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app keeps its grids and selected category in statics; each test starts without them. */
    @Before
    public void resetApp() throws Exception {
        CategoryInfo.getInstance().setSelectedCategory(0);
        for (Class<?> grid : new Class<?>[]{LatestFragment.class, PopularFragment.class}) {
            for (Field field : grid.getDeclaredFields()) {
                if (field.getType() == grid) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, its clock going forward, until the condition holds (at most 30 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (!condition.call());
    }

    /** Lets the main looper run for the given time, background work included. */
    protected static void settle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static PixApiInterface api() {
        return PixApiClient.getClient().create(PixApiInterface.class);
    }

    public static List<String> ids(List<PixaImage> images) {
        List<String> ids = new ArrayList<>();
        for (PixaImage image : images) {
            ids.add(image.getIdHash());
        }
        return ids;
    }

    protected static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The activity's fragment of this class, or null when it has none. */
    protected static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the image at this position of the latest grid and returns the image view it opens. */
    protected static ImageShowFragment openImage(MainActivity activity, int position) throws Exception {
        final LatestFragment latest = LatestFragment.Instance(CategoryInfo.getInstance().getSelectedCategory());
        waitFor(() -> images(latest).size() > position);
        tap((RecyclerView) latest.getView(), position);
        settle(300);
        return (ImageShowFragment) activity.getSupportFragmentManager().findFragmentByTag("IMAGESHOW");
    }

    @SuppressWarnings("unchecked")
    protected static List<PixaImage> images(Object screen) throws Exception {
        Field list = screen.getClass().getDeclaredField("list");
        list.setAccessible(true);
        return (List<PixaImage>) list.get(screen);
    }

    /** A single tap on the item at this position, as a finger gives it. */
    protected static void tap(RecyclerView grid, int position) {
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks that WallfyCategoryShow titles its action bar from CategoryInfo's selected category, with
 * 0 (reset by the base before each test) giving Animals and 13 giving Nature, and that its grid
 * loads pages of 20.
 */
package com.pelravan.wallfy;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.pelravan.wallfy.category.WallfyCategoryShow;
import com.pelravan.wallfy.util.CategoryInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WallfyCategoryShowTest extends WallfyTestBase {

    @Test
    public void showsItsTitleAndGridAndLoadsTheNextPage() throws Exception {
        WallfyCategoryShow activity = Robolectric.buildActivity(WallfyCategoryShow.class).setup().get();
        assertEquals("Animals", activity.getSupportActionBar().getTitle());
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The first page brings at least 20 images; scrolling to the last one must load the next
        // page, raising the count to at least 40.
        waitFor(() -> grid.getAdapter().getItemCount() >= 20);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        waitFor(() -> grid.getAdapter().getItemCount() >= 40);

        CategoryInfo.getInstance().setSelectedCategory(13);
        final WallfyCategoryShow nature = Robolectric.buildActivity(WallfyCategoryShow.class).setup().get();
        assertEquals("Nature", nature.getSupportActionBar().getTitle());
        settle(500);
        // The nature grid must hold the same ids, in the same order, as page 1 of a direct API
        // call with these query values.
        assertEquals(ids(api().getPicWithCategory("k", "high_resolution", "false", "nature", 1, "latest", "20", "true")
                .execute().body().getImages()), ids(images(nature)));
    }
}

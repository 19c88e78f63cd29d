package com.pelravan.wallfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.pelravan.wallfy.fragments.main.latest.LatestFragment;

import org.junit.Test;

public class MainActivityTest extends WallfyTestBase {

    @Test
    public void latestGridLoadsAndPagesOnScroll() throws Exception {
        MainActivity activity = launch();
        final LatestFragment latest = LatestFragment.Instance(0);
        waitFor(() -> images(latest).size() == 80);
        RecyclerView grid = (RecyclerView) latest.getView();
        assertEquals(80, grid.getAdapter().getItemCount());
        grid.scrollToPosition(79);
        waitFor(() -> images(latest).size() == 85);
    }
}

/*
 * Supplies the two pages of a category's pager: position 0 is LatestFragment and position 1 is
 * PopularFragment, each taken from its static Instance method with the category index given to the
 * constructor, which also offsets the item ids.
 */
package com.pelravan.wallfy.fragments.main.fadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelravan.wallfy.fragments.main.latest.LatestFragment;
import com.pelravan.wallfy.fragments.main.popular.PopularFragment;

public class FragAdapter extends FragmentPagerAdapter {

    private String[] titles;
    /**
     * Category index handed to both fragments and used in the item ids; 0 when one of the shorter
     * constructors is used.
     */
    private int mPos;


    public FragAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public FragAdapter(FragmentManager fm, String[] titles, int pos) {
        super(fm);
        this.titles = titles;
        mPos = pos;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LatestFragment.Instance(mPos);
        } else if (position == 1) {
            return PopularFragment.Instance(mPos);
        }
        return null;
    }

    /**
     * Each category's pages get ids of their own, so the adapter of another category does not find
     * and show the fragments of the one before.
     */
    @Override
    public long getItemId(int position) {
        // With mPos 3 and two pages this gives ids 6 and 7, and mPos 4 gives 8 and 9, so no two
        // categories share an id.
        return mPos * getCount() + position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles==null?"----":titles[position];
    }
}

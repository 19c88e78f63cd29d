/*
 * Supplies the two pages of the search pager, SearchFragment at position 0 and SearchLatest at
 * position 1, both created anew from the query given to the constructor; titles come from the
 * array, or a dash placeholder when none was given.
 */
package com.pelravan.wallfy.fragments.main.fadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelravan.wallfy.fragments.main.search.SearchFragment;
import com.pelravan.wallfy.fragments.main.search.SearchLatest;

public class SearchFragAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private int mPos;
    /**
     * Search text passed to both pages; stays null unless the constructor that takes a query is
     * used.
     */
    private String query;


    public SearchFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public SearchFragAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public SearchFragAdapter(FragmentManager fm, String[] titles, int pos) {
        super(fm);
        this.titles = titles;
        mPos = pos;
    }

    public SearchFragAdapter(FragmentManager fm, String[] titles, String query){
        super(fm);
        this.titles = titles;
        this.query = query;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SearchFragment.newInstance(query);
        } else if (position == 1) {
            return SearchLatest.newInstance(query);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // When set, titles needs at least two entries, since getCount reports two pages.
      return titles==null?"----":titles[position];
    }
}

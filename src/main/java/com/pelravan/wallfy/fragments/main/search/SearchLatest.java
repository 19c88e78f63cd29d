package com.pelravan.wallfy.fragments.main.search;

/**
 * The search screen of SearchFragment, with its results in latest order.
 */
public class SearchLatest extends SearchFragment {

    public SearchLatest() {
        order = "latest";
    }

    public static SearchLatest newInstance(String query) {
        SearchLatest fragment = new SearchLatest();
        fragment.setQuery(query);
        return fragment;
    }
}

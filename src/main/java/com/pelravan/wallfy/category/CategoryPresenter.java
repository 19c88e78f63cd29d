/*
 * Keeps the category screen's view and context, and on construction passes the category name from
 * the shared CategoryInfo instance to the view's onSetTitle.
 */
package com.pelravan.wallfy.category;

import android.content.Context;

import com.pelravan.wallfy.util.CategoryInfo;

public class CategoryPresenter {

    private CategoryView view;
    private Context context;

    public CategoryPresenter(Context context,CategoryView view) {
        this.view = view;
        this.context = context;
        // Runs inside the constructor, so the view must already be able to show a title; setView
        // does not resend it.
        view.onSetTitle(CategoryInfo.getInstance().getCategoryName());
    }

    public CategoryView getView() {
        return view;
    }

    public void setView(CategoryView view) {
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

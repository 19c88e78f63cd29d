/*
 * Connects the views of an inflated layout to the fields of SearchFragment and sends clicks on the
 * search image to onClickSearch. The constructor does every lookup at once, and unbind undoes
 * them. unbind may run only once, because a second call finds target null and throws.
 */
package com.pelravan.wallfy.fragments.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View searchImageView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with a message naming this field and method, if the id is missing
    // from the layout. The view is kept in searchImageView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.search_image, "field 'mSearchImage' and method 'onClickSearch'");
    target.mSearchImage = Utils.castView(view, R.id.search_image, "field 'mSearchImage'", ImageView.class);
    searchImageView = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.search_input_text, "field 'mSearchText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mWarningLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'mWarningLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    this.target = null;

    target.mSearchImage = null;
    target.mSearchText = null;
    target.mRecyclerView = null;
    target.mWarningLayout = null;

    searchImageView.setOnClickListener(null);
    searchImageView = null;
  }
}

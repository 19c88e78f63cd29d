/*
 * Gives PopularFragment its grid view in mRecyclerView on construction and takes it away in
 * unbind.
 */
package com.pelravan.wallfy.fragments.main.popular;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;

/**
 * Binds PopularFragment's grid.
 */
public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    // IllegalStateException if the layout has no recycler_view or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target gone, any later unbind call fails the null check above.
    this.target = null;

    target.mRecyclerView = null;
  }
}

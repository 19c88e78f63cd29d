/*
 * Puts LatestFragment's grid view into mRecyclerView when constructed and clears it in unbind.
 */
package com.pelravan.wallfy.fragments.main.latest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;

/**
 * Binds LatestFragment's grid.
 */
public class LatestFragment_ViewBinding implements Unbinder {
  private LatestFragment target;

  @UiThread
  public LatestFragment_ViewBinding(LatestFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if recycler_view is missing or not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field, so a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.mRecyclerView = null;
  }
}

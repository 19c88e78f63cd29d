/*
 * Fills WallfyCategoryShow's mRecyclerView and toolbar from the source view when built. unbind
 * nulls both fields and may run only once per binding.
 */
package com.pelravan.wallfy.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;

/**
 * Binds WallfyCategoryShow's grid and toolbar; ButterKnife.bind finds it by the activity's class name.
 */
public class WallfyCategoryShow_ViewBinding implements Unbinder {
  private WallfyCategoryShow target;

  @UiThread
  public WallfyCategoryShow_ViewBinding(WallfyCategoryShow target, View source) {
    this.target = target;

    // Throws IllegalStateException, with the quoted field in its message, if the view is missing
    // or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallfyCategoryShow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.toolbar = null;
  }
}

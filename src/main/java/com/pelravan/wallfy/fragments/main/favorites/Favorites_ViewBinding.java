/*
 * Sets Favorites' mRecyclerView and mWarningLayout from the views in source when constructed;
 * unbind nulls both, once.
 */
package com.pelravan.wallfy.fragments.main.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;

/**
 * Binds the favourites grid and the layout shown while there are no favourites.
 */
public class Favorites_ViewBinding implements Unbinder {
  private Favorites target;

  @UiThread
  public Favorites_ViewBinding(Favorites target, View source) {
    this.target = target;

    // Fails with IllegalStateException if my_recycler_view or no_item_layout is absent or of the
    // wrong class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mWarningLayout = Utils.findRequiredViewAsType(source, R.id.no_item_layout, "field 'mWarningLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Favorites target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.mWarningLayout = null;
  }
}

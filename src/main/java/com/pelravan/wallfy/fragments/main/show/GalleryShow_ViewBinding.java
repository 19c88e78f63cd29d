/*
 * Binds the image view and floating menu of GalleryShow and wires the share, delete and
 * set-wallpaper buttons to the click methods of the fragment. Each button view is kept in a field
 * only so that unbind can remove its listener. unbind nulls the fields of the fragment and the
 * listeners, and it throws if called a second time.
 */
package com.pelravan.wallfy.fragments.main.show;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelravan.wallfy.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class GalleryShow_ViewBinding implements Unbinder {
  private GalleryShow target;

  private View shareFabView;
  private View deleteFabView;
  private View setWallpaperFabView;

  @UiThread
  public GalleryShow_ViewBinding(final GalleryShow target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imageView'", ImageView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    // Each required lookup throws, with a message naming the method, if the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.fab_share, "method 'shareImage'");
    shareFabView = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so one tap does
    // not start a share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument shareImage, which asks for storage permissions before sharing.
        target.shareImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_delete, "method 'deleteFabClick'");
    deleteFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_set_wallpaper, "method 'setwallpaper'");
    setWallpaperFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setwallpaper();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryShow target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.fabMenu = null;

    shareFabView.setOnClickListener(null);
    shareFabView = null;
    deleteFabView.setOnClickListener(null);
    deleteFabView = null;
    setWallpaperFabView.setOnClickListener(null);
    setWallpaperFabView = null;
  }
}

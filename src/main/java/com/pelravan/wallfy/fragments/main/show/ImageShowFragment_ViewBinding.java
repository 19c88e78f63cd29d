/*
 * Binds ImageShowFragment's layout. The constructor finds the image view, the FAB menu and the two
 * FABs by id, stores the first two in the fragment's fields, and routes the FAB clicks to save and
 * setwallpaper. unbind undoes all of this and may run only once.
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

public class ImageShowFragment_ViewBinding implements Unbinder {
  private ImageShowFragment target;

  private View saveFabView;

  private View setWallpaperFabView;

  @UiThread
  public ImageShowFragment_ViewBinding(final ImageShowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the quoted text in its message, when the id is missing
    // or the view has another type, so a layout change fails here and not later.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imageView'", ImageView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_save, "method 'save'");
    saveFabView = view;
    // DebouncingOnClickListener ignores further taps that come right after the first, so a double
    // tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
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
    ImageShowFragment target = this.target;
    // Clearing target first makes any second call throw; the fragment calls this once, from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.fabMenu = null;

    saveFabView.setOnClickListener(null);
    saveFabView = null;
    setWallpaperFabView.setOnClickListener(null);
    setWallpaperFabView = null;
  }
}

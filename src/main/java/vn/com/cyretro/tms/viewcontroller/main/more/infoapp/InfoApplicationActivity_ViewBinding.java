/*
 * Hooks the view with id tvChinhSach up to the activity's onClick through a debouncing click
 * listener, and removes that hook on unbind. Construct once after the layout exists, then call
 * unbind at most once.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.infoapp;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class InfoApplicationActivity_ViewBinding implements Unbinder {
  private InfoApplicationActivity target;

  /**
   * Kept only so unbind can detach the listener; set to null there.
   */
  private View tvChinhSachView;

  @UiThread
  public InfoApplicationActivity_ViewBinding(InfoApplicationActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoApplicationActivity_ViewBinding(final InfoApplicationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvChinhSach, "method 'onClick'");
    tvChinhSachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before it could touch the field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener stops the view from keeping a path back to the activity.
    tvChinhSachView.setOnClickListener(null);
    tvChinhSachView = null;
  }
}

/*
 * Wires the bottom sheet's close image to its onClickView() handler and removes that wiring on
 * unbind. The constructor finds the view, keeps a reference to it and attaches a debouncing
 * listener. Unbind must run exactly once after construction: it clears the target, the listener
 * and the view reference.
 */
package vn.com.cyretro.tms.viewcontroller.department;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class OptionBottomSheet_ViewBinding implements Unbinder {
  private OptionBottomSheet target;

  private View imgCloseView;

  @UiThread
  public OptionBottomSheet_ViewBinding(final OptionBottomSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClickView'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}

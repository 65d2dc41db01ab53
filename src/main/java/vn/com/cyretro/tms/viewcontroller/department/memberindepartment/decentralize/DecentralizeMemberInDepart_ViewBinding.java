/*
 * Hooks the decentralize screen's close icon and cancel text to close(), and its forward text to
 * next(). The listeners are debouncing, so a quick double tap yields a single call. Each view
 * stays in a field until unbind. Unbind must come exactly once after construction and removes
 * every listener before dropping the view.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class DecentralizeMemberInDepart_ViewBinding implements Unbinder {
  private DecentralizeMemberInDepart target;

  private View ibCloseView;

  private View tvCancelView;

  private View tvForwardView;

  @UiThread
  public DecentralizeMemberInDepart_ViewBinding(final DecentralizeMemberInDepart target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibClose, "method 'close'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    // Reuses close(), so cancel and the close icon behave identically.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'close'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    // next() is the only forward path here; both other controls exit through close().
    view = Utils.findRequiredView(source, R.id.tvForward, "method 'next'");
    tvForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvForwardView.setOnClickListener(null);
    tvForwardView = null;
  }
}

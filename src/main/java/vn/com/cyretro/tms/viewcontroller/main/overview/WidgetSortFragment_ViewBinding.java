/*
 * Binds the cancel and done text views of the sort screen to the fragment's cancel and done
 * methods, and releases both in unbind, which may run only once.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class WidgetSortFragment_ViewBinding implements Unbinder {
  private WidgetSortFragment target;

  private View tvCancelView;

  private View tvDoneView;

  @UiThread
  public WidgetSortFragment_ViewBinding(final WidgetSortFragment fragment, View source) {
    this.target = fragment;

    View view;
    // The tvCancel id is resolved only under this fragment's own source view, so it stays separate
    // from any other screen's view with the same id.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDone, "method 'done'");
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.done();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the fields are nulled; afterwards the views no longer hold the
    // fragment through the anonymous listeners.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}

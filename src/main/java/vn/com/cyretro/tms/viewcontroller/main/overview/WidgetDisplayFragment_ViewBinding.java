/*
 * Binds the sort and cancel text views to the fragment's sort and cancel methods, each through its
 * own debouncing listener. unbind drops the fragment reference and both listeners and may run only
 * once.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class WidgetDisplayFragment_ViewBinding implements Unbinder {
  private WidgetDisplayFragment target;

  private View tvSortView;

  private View tvCancelView;

  @UiThread
  public WidgetDisplayFragment_ViewBinding(final WidgetDisplayFragment fragment, View source) {
    this.target = fragment;

    View view;
    // The description string is part of the exception message thrown when tvSort is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.tvSort, "method 'sort'");
    tvSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // sort takes no argument, so the tapped view is discarded.
        fragment.sort();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran; failing here avoids calling setOnClickListener on
    // fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvSortView.setOnClickListener(null);
    tvSortView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}

/*
 * Hooks the view with id rlBack up to the fragment's OnClickBack, passing the clicked view,
 * through a debouncing listener, and removes the hook on unbind.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class DueDateFragment_ViewBinding implements Unbinder {
  private DueDateFragment target;

  private View ivBackView;

  /**
   * Only a two-argument constructor exists, so the caller must pass the fragment's inflated root
   * as source.
   */
  @UiThread
  public DueDateFragment_ViewBinding(final DueDateFragment fragment, View source) {
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'OnClickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.OnClickBack(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind works once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

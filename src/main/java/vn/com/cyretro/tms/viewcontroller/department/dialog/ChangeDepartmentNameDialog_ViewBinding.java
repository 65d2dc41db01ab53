/*
 * Connects the dialog's cancel and save text views to its cancle() and save() methods through
 * debouncing click listeners, and releases both on unbind. The view references are kept so that
 * unbind can clear their listeners. The target reference is cleared first and doubles as the
 * already-unbound flag.
 */
package vn.com.cyretro.tms.viewcontroller.department.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class ChangeDepartmentNameDialog_ViewBinding implements Unbinder {
  private ChangeDepartmentNameDialog target;

  private View tvCancelView;

  private View tvSaveView;

  @UiThread
  public ChangeDepartmentNameDialog_ViewBinding(final ChangeDepartmentNameDialog target, View source) {
    this.target = target;

    View view;
    // The quoted text only labels the exception thrown when the id is missing; the listener below
    // is what actually runs on a click.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancle'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'save'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}

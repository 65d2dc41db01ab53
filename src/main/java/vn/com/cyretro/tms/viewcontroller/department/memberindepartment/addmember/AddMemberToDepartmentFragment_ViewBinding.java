/*
 * Binds four controls of the add-member-to-department screen. Two back controls, an image and a
 * text, both call close(); the next control calls decentralize(); the clear control calls
 * clearSearch(). Each control has its own field and debouncing listener so that unbind can detach
 * it. Construction needs all four ids in the given view tree, and unbind then clears them once.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class AddMemberToDepartmentFragment_ViewBinding implements Unbinder {
  private AddMemberToDepartmentFragment target;

  private View ivBackView;

  private View tvBackView;

  private View tvNextView;

  private View ivClearView;

  @UiThread
  public AddMemberToDepartmentFragment_ViewBinding(final AddMemberToDepartmentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'close'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    // A separate listener instance calls the same close(), so tapping either back control leaves
    // the screen the same way.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'close'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'decentralize'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.decentralize();
      }
    });
    // clearSearch() receives no argument; the fragment acts on its own state rather than on the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.ivClear, "method 'clearSearch'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}

/*
 * Attaches the member-in-department fragment's four controls to their handlers: add to
 * addMember(), back to close(), leave to outDepartment() and done to save(). None of these
 * handlers takes an argument, so each view gets its own listener. The constructor must run on the
 * UI thread against the fragment's inflated view. Unbind reverses the wiring in the same order and
 * throws if it is repeated.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class MemberInDepartmentFragment_ViewBinding implements Unbinder {
  private MemberInDepartmentFragment target;

  private View imgAddView;

  private View imgBackView;

  private View lnOutProjectView;

  private View imgDoneView;

  @UiThread
  public MemberInDepartmentFragment_ViewBinding(final MemberInDepartmentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_add, "method 'addMember'");
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'close'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    // The view id is lnOutProject but its click calls outDepartment(), so search by both names
    // when tracing this control.
    view = Utils.findRequiredView(source, R.id.lnOutProject, "method 'outDepartment'");
    lnOutProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.outDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDone, "method 'save'");
    imgDoneView = view;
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
    // Because target is nulled before the views are touched, the binding stays marked as unbound
    // even if clearing a listener below fails.
    target = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    lnOutProjectView.setOnClickListener(null);
    lnOutProjectView = null;
    imgDoneView.setOnClickListener(null);
    imgDoneView = null;
  }
}

/*
 * Wires click handling for a FormTimeDialog. The constructor looks up three required views
 * (lnFinish, btnFinish and btnDelete) in the source view and gives each a
 * DebouncingOnClickListener that forwards the click to target.onClick, so the dialog tells them
 * apart by the clicked view. unbind must be called once, after construction: it removes the
 * listeners and drops every stored reference.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class FormTimeDialog_ViewBinding implements Unbinder {
  private FormTimeDialog target;

  private View lnFinishView;

  private View btnFinishView;

  private View btnDeleteView;

  @UiThread
  public FormTimeDialog_ViewBinding(final FormTimeDialog target, View source) {
    this.target = target;

    View view;
    // The string names the bound method. findRequiredView uses it in the error it throws when the
    // id is missing from source.
    view = Utils.findRequiredView(source, R.id.lnFinish, "method 'onClick'");
    lnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinish, "method 'onClick'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks an earlier unbind. A second call fails here instead of dereferencing the
    // view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops the view from keeping the dialog reachable through the anonymous
    // listener, which captures target.
    lnFinishView.setOnClickListener(null);
    lnFinishView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}

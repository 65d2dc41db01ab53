/*
 * Routes the cancel icon, the apply text and the cancel text of the filter panel to the fragment's
 * onClickCancel, passing the tapped view each time. unbind clears the fragment reference and the
 * three listeners in the order they were set, and rejects a second call.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class ProjectKanBanFilterFragment_ViewBinding implements Unbinder {
  private ProjectKanBanFilterFragment target;

  private View ivCancelFilterView;

  private View tvApplyView;

  private View tvCancelFilterView;

  @UiThread
  public ProjectKanBanFilterFragment_ViewBinding(final ProjectKanBanFilterFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    // If ivCancelFilter is missing under source, the lookup throws before any listener is
    // installed.
    view = Utils.findRequiredView(source, R.id.ivCancelFilter, "method 'onClickCancel'");
    ivCancelFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickCancel(clickedView);
      }
    });
    // tvApply goes to the same onClickCancel handler as the two cancel controls; the clickedView
    // argument is what carries which of the three was pressed.
    view = Utils.findRequiredView(source, R.id.tvApply, "method 'onClickCancel'");
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancelFilter, "method 'onClickCancel'");
    tvCancelFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is null only after an earlier unbind, so this check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivCancelFilterView.setOnClickListener(null);
    ivCancelFilterView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvCancelFilterView.setOnClickListener(null);
    tvCancelFilterView = null;
  }
}

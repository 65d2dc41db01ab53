/*
 * Binds six controls of the kanban board screen to one handler, onClickView, which receives the
 * tapped view. Every lookup is required, so the layout passed as source must contain all six ids.
 * unbind clears the target first, then each listener and field in the order they were set, and
 * throws if called again.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class ProjectKanBanFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null as the already-released
   * marker.
   */
  private ProjectKanBanFragment target;

  private View rlFilterView;

  private View ivBackView;

  private View ivMoreView;

  private View rlChooseOptionView;

  private View ivQuickAddView;

  private View ivReloadView;

  @UiThread
  public ProjectKanBanFragment_ViewBinding(final ProjectKanBanFragment fragment, View source) {
    this.target = fragment;

    View view;
    // Lookups run one after another; if a later id is missing, findRequiredView throws partway,
    // leaving the earlier views already wired to the fragment.
    view = Utils.findRequiredView(source, R.id.rlFilter, "method 'onClickView'");
    rlFilterView = view;
    // All six listeners call the same onClickView, so the clicked view argument is the only thing
    // that distinguishes a filter tap from, for example, a reload tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'onClickView'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlChooseOption, "method 'onClickView'");
    rlChooseOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQuickAdd, "method 'onClickView'");
    ivQuickAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReload, "method 'onClickView'");
    ivReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Rejects a repeated unbind instead of dereferencing views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each setOnClickListener(null) drops the anonymous listener, and with it the captured
    // fragment, from a view that may outlive this binding.
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    rlChooseOptionView.setOnClickListener(null);
    rlChooseOptionView = null;
    ivQuickAddView.setOnClickListener(null);
    ivQuickAddView = null;
    ivReloadView.setOnClickListener(null);
    ivReloadView = null;
  }
}

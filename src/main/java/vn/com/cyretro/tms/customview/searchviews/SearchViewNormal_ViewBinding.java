/*
 * Binds SearchViewNormal's clear icon (R.id.ivClear) to its onClickClear method through
 * ButterKnife. The constructor finds the view, which must exist, and attaches a debouncing click
 * listener; unbind detaches that listener and drops both references.
 */
package vn.com.cyretro.tms.customview.searchviews;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class SearchViewNormal_ViewBinding implements Unbinder {
  private SearchViewNormal target;

  private View ivClearView;

  @UiThread
  public SearchViewNormal_ViewBinding(SearchViewNormal target) {
    // The target view itself is the root searched for ivClear.
    this(target, target);
  }

  @UiThread
  public SearchViewNormal_ViewBinding(final SearchViewNormal target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivClear, "method 'onClickClear'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClear();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}

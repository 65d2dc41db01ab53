/*
 * Attaches a debounced click listener to the source view that calls the fragment's onClickBack,
 * and removes it in unbind, which may be called only once.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public final class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  private View viewSource;

  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment fragment, View source) {
    this.target = fragment;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind finds target null and throws here, before it can touch the already nulled
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}

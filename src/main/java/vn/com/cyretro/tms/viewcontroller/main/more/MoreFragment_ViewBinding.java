/*
 * Connects five row views of the more screen to the fragment's single onclick handler, and later
 * disconnects them. The constructor looks up each row under source, keeps it in a field and
 * installs a debouncing listener that forwards the tapped view. unbind reverses this and may be
 * called only once; after it, every field is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.more;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.ml.tms.R;

public final class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; null marks the binding as released, which unbind checks before
   * touching any field.
   */
  private MoreFragment target;

  private View lnRatingView;

  private View lnAboutView;

  private View lnLogoutView;

  private View lnLanguageView;

  private View lnMisaPointView;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView throws IllegalStateException, citing the onclick binding, when the id is
    // absent under source, so the layout must contain all five rows.
    view = Utils.findRequiredView(source, R.id.lnRating, "method 'onclick'");
    lnRatingView = view;
    // Each listener passes the clicked view, so onclick receives whichever row was tapped; the
    // debouncing base class drops repeat clicks made in quick succession on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, vn.com.cyretro.tms.R.id.lnAbout, "method 'onclick'");
    lnAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, vn.com.cyretro.tms.R.id.lnLogout, "method 'onclick'");
    lnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, vn.com.cyretro.tms.R.id.lnLanguage, "method 'onclick'");
    lnLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnMisaPoint, "method 'onclick'");
    lnMisaPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onclick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here instead of dereferencing view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener breaks the reference from the still-living row views back to the
    // fragment captured by the anonymous listeners.
    lnRatingView.setOnClickListener(null);
    lnRatingView = null;
    lnAboutView.setOnClickListener(null);
    lnAboutView = null;
    lnLogoutView.setOnClickListener(null);
    lnLogoutView = null;
    lnLanguageView.setOnClickListener(null);
    lnLanguageView = null;
    lnMisaPointView.setOnClickListener(null);
    lnMisaPointView = null;
  }
}

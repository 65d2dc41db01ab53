/*
 * Binds three text views in the add-member fragment's layout to a single onClickView(View)
 * handler. The handler receives the clicked view, which is how the fragment tells the three
 * controls apart. The constructor finds each required view, keeps a reference to it and attaches a
 * debouncing listener. Unbind later detaches every listener and drops every reference, and may be
 * called only once.
 */
package vn.com.cyretro.tms.viewcontroller.department.addmember;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class AddMemberFragment_ViewBinding implements Unbinder {
  private AddMemberFragment target;

  private View tvDocumentaryView;

  private View tvCancelView;

  private View tvEmoteView;

  @UiThread
  public AddMemberFragment_ViewBinding(final AddMemberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method when the layout lacks this id, so a
    // renamed id breaks binding at construction rather than at click time.
    view = Utils.findRequiredView(source, R.id.tvDocumentary, "method 'onClickView'");
    tvDocumentaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClickView'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEmote, "method 'onClickView'");
    tvEmoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as unbound before any view is touched.
    target = null;

    tvDocumentaryView.setOnClickListener(null);
    tvDocumentaryView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvEmoteView.setOnClickListener(null);
    tvEmoteView = null;
  }
}

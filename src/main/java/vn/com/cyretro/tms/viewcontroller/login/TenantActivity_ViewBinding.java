/*
 * Binds the tenant activity's continue button and back icon to a single OnClickView(View) handler.
 * Views are looked up under the window's decor view unless a root is given. Unbind clears both
 * listeners and must be called only once.
 */
package vn.com.cyretro.tms.viewcontroller.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class TenantActivity_ViewBinding implements Unbinder {
  private TenantActivity target;

  private View btnContinueView;

  private View ivBackView;

  @UiThread
  public TenantActivity_ViewBinding(TenantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TenantActivity_ViewBinding(final TenantActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'OnClickView'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    // Both listeners call the same method, and the clickedView argument is the only thing that
    // tells the two controls apart in OnClickView.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

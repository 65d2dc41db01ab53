/*
 * Binds five controls of the two-step verification activity to a single onClickView(View) handler
 * that receives the clicked view. The controls are back to login, another way, the back icon,
 * clear text and login. Each view keeps its own field and debouncing listener so that unbind can
 * detach it. With one argument the binding searches the window's decor view, so the content view
 * must already be set.
 */
package vn.com.cyretro.tms.viewcontroller.login.twoverification;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class TwoFactorAuthActivity_ViewBinding implements Unbinder {
  private TwoFactorAuthActivity target;

  private View tvBackToLoginView;

  private View tvAnotherWayView;

  private View ivBackView;

  private View lnClearTextView;

  private View btnLoginView;

  @UiThread
  public TwoFactorAuthActivity_ViewBinding(TwoFactorAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoFactorAuthActivity_ViewBinding(final TwoFactorAuthActivity target, View source) {
    this.target = target;

    View view;
    // All five listeners call the same method; the clickedView argument is the only thing that
    // tells them apart.
    view = Utils.findRequiredView(source, R.id.tvBackToLogin, "method 'onClickView'");
    tvBackToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAnotherWay, "method 'onClickView'");
    tvAnotherWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickView'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnClearText, "method 'onClickView'");
    lnClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // A second tap on login that arrives before the debouncing listener's re-enable runs on the
    // main thread is dropped.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClickView'");
    btnLoginView = view;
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
    // Nulling target first turns a repeated unbind into this exception, rather than a
    // NullPointerException on the cleared view fields.
    target = null;

    tvBackToLoginView.setOnClickListener(null);
    tvBackToLoginView = null;
    tvAnotherWayView.setOnClickListener(null);
    tvAnotherWayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lnClearTextView.setOnClickListener(null);
    lnClearTextView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}

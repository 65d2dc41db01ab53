/*
 * Wires the login activity's five controls to their handlers on the activity: back, clear text,
 * login, hide password and forgot password. onClickLogin and onClickForgotPassword receive the
 * clicked view, and the other three take no argument. The one-argument constructor binds against
 * the window's decor view, and the two-argument one against any given root. Unbind must follow
 * exactly once.
 */
package vn.com.cyretro.tms.viewcontroller.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View ivBackView;

  private View lnClearTextView;

  private View btnLoginView;

  private View lnHidePasswordView;

  private View tvForgotPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view holds the whole window, including the content set with setContentView, so
    // lookups by id reach every control in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnClearText, "method 'onClickClearText'");
    lnClearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickClearText();
      }
    });
    // A double tap on login that arrives before the debouncing listener's re-enable runs on the
    // main thread produces a single onClickLogin call.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClickLogin'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLogin(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnHidePassword, "method 'onClickHidePassword'");
    lnHidePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHidePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'onClickForgotPassword'");
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickForgotPassword(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call throw instead of dereferencing view fields that
    // are already null.
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lnClearTextView.setOnClickListener(null);
    lnClearTextView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    lnHidePasswordView.setOnClickListener(null);
    lnHidePasswordView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
  }
}

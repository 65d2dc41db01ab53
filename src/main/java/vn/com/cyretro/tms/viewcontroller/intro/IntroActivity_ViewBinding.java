/*
 * Binds the intro activity's login button to OnClickView(View) and unbinds it later. The
 * one-argument constructor searches from the window's decor view, so it must run after the
 * activity's content view is set; otherwise findRequiredView throws.
 */
package vn.com.cyretro.tms.viewcontroller.intro;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  private View btn_loginView;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    // The clicked view is passed through unchanged to OnClickView.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'OnClickView'");
    btn_loginView = view;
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

    btn_loginView.setOnClickListener(null);
    btn_loginView = null;
  }
}

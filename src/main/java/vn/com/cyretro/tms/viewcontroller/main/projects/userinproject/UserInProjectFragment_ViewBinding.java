/*
 * Finds the lnDeleteProject view under source and sends its debounced clicks to the fragment's
 * deleteProject; unbind removes that listener and may run only once.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.tms.R;

public final class UserInProjectFragment_ViewBinding implements Unbinder {
  private UserInProjectFragment target;

  private View lnDeleteProjectView;

  @UiThread
  public UserInProjectFragment_ViewBinding(final UserInProjectFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout lacks lnDeleteProject; the description names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.lnDeleteProject, "method 'deleteProject'");
    lnDeleteProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteProject();
      }
    });
  }

  @Override
  public void unbind() {
    UserInProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listener captures the fragment, so clearing it stops the view from keeping the
    // fragment reachable.
    lnDeleteProjectView.setOnClickListener(null);
    lnDeleteProjectView = null;
  }
}

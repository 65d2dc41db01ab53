/*
 * Base fragment that inflates the layout a subclass names, then, once the view exists, creates a
 * Navigator for itself and passes the view to the subclass's initView. It also shows and hides one
 * loading dialog that is reused across calls. Android calls onCreateView before onViewCreated, so
 * navigator is already set when initView runs.
 */
package vn.com.cyretro.misapoint.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.common.Navigator
import vn.com.cyretro.misapoint.customview.CustomProgressDialog

abstract class BaseFragment<V : IBaseContact.IView, P : IBaseContact.IPresenter<V>> : Fragment(),
    IBaseContact.IView {

    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: Navigator
    private var mDialog: CustomProgressDialog? = null

    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)

    override fun showShimmer(context: Context) {

    }

    override fun hideShimmer() {

    }

    override fun hideDialogLoading() {
        try {
            // Does nothing if showDialogLoading never ran, because mDialog is still null.
            mDialog?.dismiss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigator = Navigator(this)
        initView(view)
        val screenName = javaClass.simpleName
        Log.e("ScreenName", screenName)
    }

    override fun showDialogLoading(context: Context) {
        try {
            // The dialog is created once and reused afterwards
            if (mDialog == null) {
                mDialog = MISACommon.showProgressDialog(context)
                mDialog?.setCancelable(true)
            }
            mDialog?.show()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

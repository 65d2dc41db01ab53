/*
 * Base dialog for the tms screens. It inflates getLayoutId(), binds ButterKnife fields, calls
 * initView, and sizes the window in onStart from getLayoutWidth() and getLayoutHeight(), which
 * default to wrap content both ways. Like the bottom sheet base, it keeps the hosting
 * AppCompatActivity and a CompositeDisposable that is disposed in onDestroy. It also holds a
 * BaseModel whose async calls can take that disposable.
 */
package vn.com.cyretro.tms.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.common.MISACommon

/**
 * Dialog cơ sở: nội dung lấy từ getLayoutId(), kích thước từ getLayoutWidth()/getLayoutHeight()
 */
abstract class BaseDialogFragment : DialogFragment(), IHostedBaseView {

    override val hostFragment: Fragment
        get() = this

    /**
     * The JvmName avoids a JVM signature clash with getMActivity(). The property stays
     * uninitialised if the host is not an AppCompatActivity.
     */
    @get:JvmName("getMActivityValue")
    lateinit var mActivity: AppCompatActivity

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    @JvmField
    var model: BaseModel = BaseModel()

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun getLayoutWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getLayoutHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    fun getMActivity(): AppCompatActivity = mActivity

    fun getModel(): BaseModel = model

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            mActivity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // The dialog already exists when onCreateView runs, so the title bar and background
            // are set before the inflated view becomes its content.
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Binding comes before initView so bound fields are set when initView uses them. If
            // binding throws, initView is skipped and the exception goes to handleException.
            ButterKnife.bind(this, view)
            initView(view)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // This is reapplied on every start, e.g. after the app returns from the background.
            dialog?.window?.setLayout(getLayoutWidth(), getLayoutHeight())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        // This has no effect before the dialog exists, because dialog is null then.
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    /**
     * Hiện dialog (không hiện lại nếu đang hiện)
     */
    fun show(fragmentManager: FragmentManager) {
        // isAdded prevents the same instance from being added twice.
        if (!isAdded) {
            show(fragmentManager, javaClass.simpleName)
        }
    }
}

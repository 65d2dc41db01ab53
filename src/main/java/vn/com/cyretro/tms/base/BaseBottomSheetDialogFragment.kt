/*
 * Base bottom sheet that inflates getLayoutId(), passes the root view to initView, and presents
 * itself as hostFragment for IHostedBaseView. It records the hosting AppCompatActivity on attach.
 * It also owns a CompositeDisposable that is disposed in onDestroy, so subscriptions added to it
 * end with the fragment.
 */
package vn.com.cyretro.tms.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.common.MISACommon

/**
 * Bottom sheet cơ sở: nội dung lấy từ getLayoutId(), gán view ở initView(rootView)
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), IHostedBaseView {

    override val hostFragment: Fragment
        get() = this

    /**
     * The JvmName keeps the generated getter from clashing with getMActivity() below. If the host
     * is not an AppCompatActivity, the property stays uninitialised and reading it throws.
     */
    @get:JvmName("getMActivityValue")
    lateinit var mActivity: AppCompatActivity

    /**
     * A disposed CompositeDisposable disposes anything added later right away, so subscriptions
     * added after onDestroy never run.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    abstract fun getLayoutId(): Int

    abstract fun initView(rootView: View)

    fun getMActivity(): AppCompatActivity = mActivity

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
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Exceptions from a subclass's initView go to handleException instead of propagating
            // out of the lifecycle callback.
            initView(view)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Hiện bottom sheet (không hiện lại nếu đang hiện)
     */
    fun show(fragmentManager: FragmentManager) {
        // isAdded prevents a second show while this instance is already in a fragment manager.
        if (!isAdded) {
            show(fragmentManager, javaClass.simpleName)
        }
    }
}

/*
 * Gives bottom sheets a shared skeleton. The subclass supplies a layout resource id, which is
 * inflated without attaching it to the container. initView runs only after the view exists, so it
 * can look up child views. The show overload tags the transaction with the concrete class's simple
 * name, and any exception from showing is logged instead of thrown.
 */
package vn.com.cyretro.misapoint.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.misapoint.common.MISACommon

/**
 * Bottom sheet cơ sở: nội dung từ getLayoutId(), initView() gọi khi view đã tạo
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView takes no view argument, so subclasses reach their views through the fragment
        // once this call is made.
        initView()
    }

    fun show(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, javaClass.simpleName)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

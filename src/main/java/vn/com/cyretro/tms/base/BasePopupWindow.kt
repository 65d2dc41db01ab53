/*
 * Builds a popup whose content is inflated from the subclass's getLayout() in the base
 * initializer. It sizes the popup to wrap its content, makes it focusable and dismissible by an
 * outside touch, then calls initView and then onViewCreated. Any exception during this setup goes
 * to MISACommon.handleException and does not propagate.
 */
package vn.com.cyretro.tms.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import vn.com.cyretro.tms.common.MISACommon

/**
 * Popup cơ sở: nội dung lấy từ getLayout(); khi tạo gọi lần lượt initView(rootView), onViewCreated(rootView) (onCreate() không được gọi ở đây)
 */
abstract class BasePopupWindow(val context: Context) : PopupWindow(context) {

    /**
     * If inflation throws, this stays unassigned and any later read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    init {
        try {
            rootView = LayoutInflater.from(context).inflate(getLayout(), null, false)
            contentView = rootView
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            initView(rootView)
            onViewCreated(rootView)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    abstract fun getLayout(): Int

    abstract fun initView(rootView: View)

    abstract fun onCreate()

    abstract fun onViewCreated(rootView: View)
}

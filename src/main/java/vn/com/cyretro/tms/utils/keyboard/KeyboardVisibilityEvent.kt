package vn.com.cyretro.tms.utils.keyboard

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import vn.com.cyretro.tms.common.MISACommon

/**
 * Theo dõi bàn phím ảo đóng/mở của một Activity: so sánh vùng hiển thị của cửa sổ với chiều cao của view gốc
 */
object KeyboardVisibilityEvent {

    /** Bàn phím được coi là mở khi che hơn tỉ lệ này của chiều cao màn hình */
    private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

    /**
     * Lắng nghe bàn phím đóng/mở (listener nhận true khi mở), tự huỷ khi Activity bị huỷ
     */
    fun setEventListener(activity: Activity?, listener: (isOpen: Boolean) -> Unit) {
        try {
            if (activity == null) return
            val activityRoot = getActivityRoot(activity) ?: return
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                private var wasOpened = isKeyboardVisible(activity)

                override fun onGlobalLayout() {
                    val isOpen = isKeyboardVisible(activity)
                    if (isOpen == wasOpened) return
                    wasOpened = isOpen
                    listener(isOpen)
                }
            }
            activityRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            activity.application.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityDestroyed(destroyed: Activity) {
                    if (destroyed !== activity) return
                    activityRoot.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }

                override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(started: Activity) {}
                override fun onActivityResumed(resumed: Activity) {}
                override fun onActivityPaused(paused: Activity) {}
                override fun onActivityStopped(stopped: Activity) {}
                override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Bàn phím ảo đang mở hay không
     */
    fun isKeyboardVisible(activity: Activity): Boolean {
        val activityRoot = getActivityRoot(activity) ?: return false
        val contentRoot = getContentRoot(activity) ?: return false
        val visibleFrame = Rect()
        activityRoot.getWindowVisibleDisplayFrame(visibleFrame)
        val location = IntArray(2)
        contentRoot.getLocationOnScreen(location)
        val screenHeight = activityRoot.rootView.height
        val heightDiff = screenHeight - visibleFrame.height() - location[1]
        return heightDiff > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
    }

    private fun getContentRoot(activity: Activity): ViewGroup? {
        return activity.findViewById(android.R.id.content)
    }

    private fun getActivityRoot(activity: Activity): View? {
        return getContentRoot(activity)?.rootView
    }
}

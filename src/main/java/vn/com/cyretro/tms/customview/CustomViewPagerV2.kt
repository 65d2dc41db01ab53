/*
 * Works as a ViewPager whose swiping can be switched off. When paging is disabled, both touch
 * methods return false, so drags never change the page and the touches are left for other views to
 * handle.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPagerV2 : ViewPager {
    private var isPagingEnabled: Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (isPagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isPagingEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    /**
     * Takes effect from the next touch event; true by default.
     */
    fun setPagingEnabled(enabled: Boolean) {
        isPagingEnabled = enabled
    }
}

/*
 * A ViewPager that ignores touch: both touch overrides return false, so swiping never turns the
 * page, and code changes it through currentItem.
 */
package vn.com.cyretro.tms.customview.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager không chuyển trang khi vuốt, chỉ chuyển bằng code (currentItem)
 */
class NonSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Not intercepting leaves each touch to the page's children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}

/*
 * Lets scrolling of a LinearLayoutManager be switched off: setScrollEnabled sets a flag that both
 * canScroll overrides AND with the superclass answer, so false blocks either orientation.
 */
package vn.com.cyretro.tms.customview.recyclerviews

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager có thể tắt cuộn
 */
class LinearLayoutManagerDisableScroll(context: Context?) : LinearLayoutManager(context) {

    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()
}

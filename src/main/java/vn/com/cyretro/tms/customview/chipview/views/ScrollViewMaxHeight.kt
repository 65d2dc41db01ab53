/*
 * Caps the height of a NestedScrollView. The limit is read from the layout attributes once, at
 * construction. Each measure pass then hands the superclass a height spec rebuilt by maxHeightSpec
 * from the parent's spec and that limit, and leaves the width spec untouched.
 */
package vn.com.cyretro.tms.customview.chipview.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import vn.com.cyretro.tms.customview.recyclerviews.maxHeightSpec
import vn.com.cyretro.tms.customview.recyclerviews.readMaxHeight

/**
 * ScrollView có chiều cao tối đa (android:maxHeight), cuộn khi nội dung cao hơn
 */
class ScrollViewMaxHeight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val maxHeight = readMaxHeight(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, maxHeightSpec(heightMeasureSpec, maxHeight))
    }
}

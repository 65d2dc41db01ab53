/*
 * Limits a RecyclerView's height to android:maxHeight from its layout attributes. readMaxHeight
 * reads the value once at construction, giving 0 when attrs is null or the attribute is absent,
 * and each onMeasure passes the parent's height spec through maxHeightSpec before measuring.
 */
package vn.com.cyretro.tms.customview.recyclerviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R

/**
 * RecyclerView có chiều cao tối đa (android:maxHeight)
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val maxHeight = readMaxHeight(context, attrs)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, maxHeightSpec(heightSpec, maxHeight))
    }
}

/**
 * android:maxHeight của view (0 khi không đặt)
 */
fun readMaxHeight(context: Context, attrs: AttributeSet?): Int {
    attrs ?: return 0
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
    val maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_android_maxHeight, 0)
    typedArray.recycle()
    return maxHeight
}

/**
 * heightSpec giới hạn ở maxHeight (0: không giới hạn), view cuộn khi nội dung cao hơn
 */
fun maxHeightSpec(heightSpec: Int, maxHeight: Int): Int {
    val size = View.MeasureSpec.getSize(heightSpec)
    val mode = View.MeasureSpec.getMode(heightSpec)
    // A cap of 0 or less, or an exact height already within the cap, keeps the parent's spec.
    if (maxHeight <= 0 || (mode == View.MeasureSpec.EXACTLY && size <= maxHeight)) return heightSpec
    // Otherwise the result is an AT_MOST spec: UNSPECIFIED takes the cap, other modes the smaller
    // size, e.g. EXACTLY 900 with cap 500 gives AT_MOST 500.
    val cap = if (mode == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
    return View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST)
}

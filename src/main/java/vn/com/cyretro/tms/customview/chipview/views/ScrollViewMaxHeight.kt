package vn.com.cyretro.tms.customview.chipview.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import vn.com.cyretro.tms.R

/**
 * ScrollView có chiều cao tối đa (android:maxHeight), cuộn khi nội dung cao hơn
 */
class ScrollViewMaxHeight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewMaxHeight)
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.ScrollViewMaxHeight_android_maxHeight, 0)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeight > 0) {
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            val mode = View.MeasureSpec.getMode(heightMeasureSpec)
            if (!(mode == View.MeasureSpec.EXACTLY && size <= maxHeight)) {
                val cap = if (mode == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
                spec = View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}

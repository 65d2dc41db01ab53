/*
 * Draws a thin divider by filling its bounds with lineColor, but only while it has no background;
 * once a background is set, only the background is drawn. The height is one default thickness
 * unless the parent gives an exact height.
 */
package vn.com.cyretro.tms.customview.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Đường kẻ phân cách: tô kín khung của view bằng màu đường kẻ (mặc định xám nhạt) khi view không có nền
 */
class CustomViewLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        color = DEFAULT_LINE_COLOR
        style = Paint.Style.FILL
    }

    var lineColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Half a dp rounded down, with a minimum of 1 px: density 3.0 gives 1 px and density 4.0
        // gives 2 px.
        val defaultThickness = Math.max(1, (resources.displayMetrics.density * 0.5f).toInt())
        // UNSPECIFIED gets the thickness. EXACTLY and AT_MOST both take the full offered width, so
        // wrap_content still spans the space the parent offers.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) defaultThickness
        else MeasureSpec.getSize(widthMeasureSpec)
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec)
        else defaultThickness
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (background == null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    companion object {
        private val DEFAULT_LINE_COLOR = Color.parseColor("#E5E5E5")
    }
}

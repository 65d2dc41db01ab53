/*
 * Clips the background and the image to a rounded rectangle the size of the view. The radius is
 * cornerRadius, read from riv_corner_radius when attributes are given. updatePath rebuilds the
 * path on every size or radius change, and draw clips around the normal drawing only when the
 * radius is positive and the path is not empty.
 */
package vn.com.cyretro.tms.customview.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.tms.R

/**
 * ImageView bo góc (riv_corner_radius)
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val rect = RectF()

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            // When this runs from init, width and height are still 0; onSizeChanged then rebuilds
            // the path at the real size.
            updatePath(width, height)
            invalidate()
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)
            cornerRadius = typedArray.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f)
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    private fun updatePath(w: Int, h: Int) {
        clipPath.reset()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        if (cornerRadius <= 0f || clipPath.isEmpty) {
            super.draw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}

// Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap fitted in the view with a crop window over it
// (the whole image at first; dragging moves the nearest edge), turns it by rotateImage, and saveCroppedImageAsync
// writes the window's part as JPEG to the Uri on a background thread, then tells the listener on the main thread.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /** The outcome of a save: the Uri written, or the error that stopped it. */
    class CropResult(val uri: Uri?, val error: Exception?) {
        val isSuccessful: Boolean get() = error == null && uri != null
    }

    private var bitmap: Bitmap? = null
    private val cropWindow = RectF() // in bitmap pixels
    private val shown = RectF() // where the bitmap is drawn
    private var listener: OnCropImageCompleteListener? = null
    private var dragEdge = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val main = Handler(Looper.getMainLooper())

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // The crop window starts as the whole image; the library's default window is inset by 10%
        // on each side.
        cropWindow.set(0f, 0f, (bitmap?.width ?: 0).toFloat(), (bitmap?.height ?: 0).toFloat())
        invalidate()
    }

    /** Turns the image by degrees (multiples of 90 keep the crop window as the whole image). */
    fun rotateImage(degrees: Int) {
        val source = bitmap ?: return
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // Builds a new rotated bitmap, which resets the window to the whole image; the library
        // turns the crop window with the image instead.
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true))
    }

    fun saveCroppedImageAsync(saveUri: Uri?) {
        val source = bitmap
        val window = RectF(cropWindow)
        Thread {
            val result = try {
                requireNotNull(source) { "no image to crop" }
                // A null Uri is an error here; the library then crops without saving and reports
                // the bitmap.
                requireNotNull(saveUri) { "no Uri to save to" }
                val left = window.left.toInt().coerceIn(0, source.width - 1)
                val top = window.top.toInt().coerceIn(0, source.height - 1)
                val width = window.width().toInt().coerceIn(1, source.width - left)
                val height = window.height().toInt().coerceIn(1, source.height - top)
                val cropped = Bitmap.createBitmap(source, left, top, width, height)
                val stream = context.contentResolver.openOutputStream(saveUri)
                    ?: throw IllegalStateException("cannot write $saveUri")
                stream.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                CropResult(saveUri, null)
            } catch (e: Exception) {
                CropResult(saveUri, e)
            }
            main.post { listener?.onCropImageComplete(this, result) }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        val scale = min(width / b.width.toFloat(), height / b.height.toFloat())
        val left = (width - b.width * scale) / 2f
        val top = (height - b.height * scale) / 2f
        shown.set(left, top, left + b.width * scale, top + b.height * scale)
        canvas.drawBitmap(b, null, shown, paint)
        val w = toView(cropWindow, scale)
        paint.style = Paint.Style.FILL
        paint.color = Color.argb(119, 0, 0, 0)
        canvas.drawRect(shown.left, shown.top, shown.right, w.top, paint)
        canvas.drawRect(shown.left, w.bottom, shown.right, shown.bottom, paint)
        canvas.drawRect(shown.left, w.top, w.left, w.bottom, paint)
        canvas.drawRect(w.right, w.top, shown.right, w.bottom, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * resources.displayMetrics.density
        paint.color = Color.WHITE
        canvas.drawRect(w, paint)
    }

    private fun toView(r: RectF, scale: Float) =
        RectF(shown.left + r.left * scale, shown.top + r.top * scale, shown.left + r.right * scale, shown.top + r.bottom * scale)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val b = bitmap ?: return false
        val scale = shown.width() / b.width
        if (scale <= 0f) return false
        val x = ((event.x - shown.left) / scale).coerceIn(0f, b.width.toFloat())
        val y = ((event.y - shown.top) / scale).coerceIn(0f, b.height.toFloat())
        val minSize = 40f / scale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val d = floatArrayOf(abs(x - cropWindow.left), abs(y - cropWindow.top), abs(x - cropWindow.right), abs(y - cropWindow.bottom))
                // Only the nearest edge is dragged; the library also has corner handles and moves
                // the whole window from inside.
                dragEdge = d.indices.minByOrNull { d[it] } ?: -1
            }
            MotionEvent.ACTION_MOVE -> {
                when (dragEdge) {
                    0 -> cropWindow.left = min(x, cropWindow.right - minSize)
                    1 -> cropWindow.top = min(y, cropWindow.bottom - minSize)
                    2 -> cropWindow.right = maxOf(x, cropWindow.left + minSize)
                    3 -> cropWindow.bottom = maxOf(y, cropWindow.top + minSize)
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragEdge = -1
        }
        return true
    }
}

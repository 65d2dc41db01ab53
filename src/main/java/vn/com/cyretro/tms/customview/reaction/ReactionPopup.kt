/*
 * Builds, in init, a popup holding one row of emotion icons in Emotion.all() order, on a white
 * rounded card with a thin border. The icon whose type equals the type of selectedEmotion gets a
 * tinted oval behind it. Tapping any icon passes that emotion to listener and dismisses the popup.
 */
package vn.com.cyretro.tms.customview.reaction

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView

/**
 * Popup chọn cảm xúc (thích, yêu thích, haha, wow) hiển thị thành một hàng icon.
 * Chọn một icon thì gọi [listener] với cảm xúc đó rồi đóng popup; [selectedEmotion] được làm nổi bật.
 */
class ReactionPopup(
    context: Context,
    private val selectedEmotion: Emotion?,
    private val listener: ((Emotion?) -> Unit)?
) : PopupWindow(context) {

    init {
        val iconSize = dp(context, 36f)
        val padding = dp(context, 6f)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                // 24dp is half the row's 48dp height, so both ends of the card are fully rounded.
                cornerRadius = dp(context, 24f).toFloat()
                setColor(Color.WHITE)
                setStroke(dp(context, 1f), Color.parseColor("#E0E0E0"))
            }
        }
        Emotion.all().forEach { emotion ->
            val icon = AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                    // Half the padding on each side, so neighbouring icons sit a full 6dp apart.
                    setMargins(padding / 2, 0, padding / 2, 0)
                }
                setPadding(padding / 2, padding / 2, padding / 2, padding / 2)
                setImageResource(emotion.iconRes)
                // Matched by type, not by object; a null selectedEmotion highlights nothing.
                if (selectedEmotion?.type == emotion.type) {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(Color.parseColor("#E3F2FD"))
                    }
                }
                setOnClickListener {
                    listener?.invoke(emotion)
                    dismiss()
                }
            }
            row.addView(icon)
        }
        contentView = row
        // A transparent window background leaves only the rounded card visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        // Measure now so that [getHeight] is known before the popup is shown above its anchor
        row.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // With unspecified specs the row reports its natural height: 36dp icons plus 6dp padding
        // at top and bottom, about 48dp.
        height = row.measuredHeight
    }

    /**
     * Truncates to whole pixels: 36dp at density 1.5 is 54 px, and 1dp at 1.5 is 1 px.
     */
    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}

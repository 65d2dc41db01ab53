/*
 * Inflates a fixed layout into this RelativeLayout and, when XML attributes are given, styles the
 * inner TextView (id textView) with a label, a background drawable and a text color. Every
 * constructor goes through initView, so a button built in code without attributes keeps the
 * layout's own defaults. Errors during inflation or styling go to MISACommon.handleException
 * instead of propagating.
 */
package vn.com.cyretro.misapoint.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class CustomButton : RelativeLayout {
    constructor(context: Context) : super(context) {
        initView(null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        try {
            // Passing this as root attaches the inflated children directly under this view, so
            // findViewById below searches them.
            LayoutInflater.from(context).inflate(R.layout.custom_button, this)
            attrs?.let {
                val attr = context.obtainStyledAttributes(
                    it, R.styleable.CustomButton,
                    0, 0
                )
                val textButton = attr.getString(
                    R.styleable.CustomButton_textButton
                )
                // Falls back to the voucher button drawable when the attribute is absent.
                val backgroundButton = attr.getResourceId(
                    R.styleable.CustomButton_backgroundButton,
                    R.drawable.bg_button_voucher_mpoint
                )
                val textColorCustomButton = attr.getColor(
                    R.styleable.CustomButton_Cb_textColor, context.resources.getColor(R.color.color_background_radius_apply)
                )
                attr.getFloat(R.styleable.CustomButton_Cb_textSize, 14f)
                // Recycled only after every read; values are copied into locals first because the
                // TypedArray must not be used after recycle.
                attr.recycle()
                // textButton is null when the attribute is unset, which leaves the TextView with
                // no text.
                findViewById<TextView>(R.id.textView).text = textButton
                findViewById<TextView>(R.id.textView).background = AppCompatResources.getDrawable(context, backgroundButton)
                findViewById<TextView>(R.id.textView).setTextColor(textColorCustomButton)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

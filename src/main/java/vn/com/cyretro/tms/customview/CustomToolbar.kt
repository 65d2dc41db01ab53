/*
 * Builds a toolbar by inflating a fixed layout into this FrameLayout, styling its title, icons,
 * avatar, right text, choose row and background from XML attributes, and wiring each tappable
 * child to a listener. All three constructors funnel into initView. Only the two that receive an
 * AttributeSet apply styling, while click wiring happens in every case. Taps are forwarded through
 * the onClickListener field, and the public setters later look up the same child ids to change
 * title, right text and icon visibility at runtime.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.image.CircleImageView

class CustomToolbar : FrameLayout {
    /**
     * Read on each tap rather than captured, so assigning or replacing it after construction takes
     * effect; while it is null, a tap only passes the view to disableView.
     */
    var onClickListener: OnClickListener? = null

    /**
     * Programmatic construction has no attributes, so every child keeps its layout-file defaults
     * and only the click handlers are installed.
     */
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        try {
            // With attachToRoot false the inflated root is returned and then added explicitly, so
            // the whole tree sits one level below this FrameLayout.
            val view = LayoutInflater.from(context).inflate(R.layout.custom_toolbar_layout, this, false)
            addView(view)
            if (attrs != null) {
                // Indices below refer to entries of R.styleable.CustomToolbar
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar)

                val title = typedArray.getString(14)
                val textRight = typedArray.getString(15)
                val leftIcon = typedArray.getDrawable(8)
                val leftSecondIcon = typedArray.getDrawable(9)
                val rightIcon = typedArray.getDrawable(10)
                val rightSecondIcon = typedArray.getDrawable(11)
                val avatar = typedArray.getDrawable(12)
                typedArray.getBoolean(5, true)
                typedArray.getBoolean(6, true)
                val defaultColorBackground = ContextCompat.getColor(context, R.color.colorPrimary);
                // The background falls back to colorPrimary when the attribute is absent.
                val bgBackground = typedArray.getColor(4, defaultColorBackground);
                typedArray.getColor(3, defaultColorBackground);
                typedArray.getColor(2, ContextCompat.getColor(context, R.color.white));
                val chooseVisible = typedArray.getBoolean(7, false);
                val chooseText = typedArray.getString(13)
                // A color of 0 marks the tint as unset: a fully transparent 0x00000000 tint is
                // never applied, and the icon keeps its own colors.
                val color1 = typedArray.getColor(0, 0)
                val color2 = typedArray.getColor(1, 0)
                typedArray.getColor(4, 0)

                // The choose row appears only when explicitly enabled; the default false makes it
                // GONE, taking no space.
                if (chooseVisible){
                    view.findViewById<LinearLayoutCompat>(R.id.lnChoose).visibility = View.VISIBLE
                } else {
                    view.findViewById<LinearLayoutCompat>(R.id.lnChoose).visibility = View.GONE
                }
                view.findViewById<AppCompatTextView>(R.id.tvChoose).text = chooseText

                if (color1 != 0) {
                    view.findViewById<AppCompatImageView>(R.id.ivLeft).setColorFilter(color1, PorterDuff.Mode.SRC_IN)
                }

                if (color2 != 0) {
                    view.findViewById<AppCompatImageView>(R.id.ivRight).setColorFilter(color2, PorterDuff.Mode.SRC_IN)
                }

                view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
                // Missing main side icons become INVISIBLE rather than GONE, so they still reserve
                // their space in the layout.
                if (leftIcon != null) {
                    view.findViewById<AppCompatImageView>(R.id.ivLeft).setImageDrawable(leftIcon)
                    view.findViewById<AppCompatImageView>(R.id.ivLeft).visibility = View.VISIBLE
                } else {
                    view.findViewById<AppCompatImageView>(R.id.ivLeft).visibility = View.INVISIBLE
                }
                // The two secondary icons are resolved in sequence, and the later branch can
                // override the earlier. With only leftSecondIcon set, ivRightSecond is first made
                // INVISIBLE, but the right-second else branch then sets it GONE. With only
                // rightSecondIcon set, ivLeftSecond ends INVISIBLE. With neither, both end GONE.
                if (leftSecondIcon != null) {
                    view.findViewById<AppCompatImageView>(R.id.ivLeftSecond).setImageDrawable(leftSecondIcon)
                    view.findViewById<AppCompatImageView>(R.id.ivLeftSecond).visibility = View.VISIBLE
                    if (rightSecondIcon == null){
                        view.findViewById<AppCompatImageView>(R.id.ivRightSecond).visibility = View.INVISIBLE
                    }
                } else {
                    view.findViewById<AppCompatImageView>(R.id.ivLeftSecond).visibility = View.GONE
                }
                if (rightSecondIcon != null) {
                    view.findViewById<AppCompatImageView>(R.id.ivRightSecond).setImageDrawable(rightSecondIcon)
                    view.findViewById<AppCompatImageView>(R.id.ivRightSecond).visibility = View.VISIBLE
                    if (leftSecondIcon == null){
                        view.findViewById<AppCompatImageView>(R.id.ivLeftSecond).visibility = View.INVISIBLE
                    }
                } else {
                    view.findViewById<AppCompatImageView>(R.id.ivRightSecond).visibility = View.GONE
                }
                if (rightIcon != null) {
                    view.findViewById<AppCompatImageView>(R.id.ivRight).setImageDrawable(rightIcon)
                    view.findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE
                } else {
                    view.findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.INVISIBLE
                }
                // Without an avatar the whole container is hidden, not just the image; an
                // INVISIBLE view still occupies space but receives no taps.
                if (avatar != null) {
                    view.findViewById<CircleImageView>(R.id.ivCircle).setImageDrawable(avatar)
                } else {
                    view.findViewById<RelativeLayout>(R.id.rlAvatar).visibility = View.INVISIBLE
                }
                view.findViewById<RelativeLayout>(R.id.rlBackground).setBackgroundColor(bgBackground)
                // The text is assigned even when null. Visibility is forced to VISIBLE only for a
                // non-null value; otherwise tvRight keeps whatever visibility the layout gives it.
                view.findViewById<AppCompatTextView>(R.id.tvRight).text = textRight
                if (textRight != null) view.findViewById<AppCompatTextView>(R.id.tvRight).visibility = View.VISIBLE
                // Returns the TypedArray to the system, so every attribute read must come before
                // this call.
                typedArray.recycle()
            }
            // Handlers are wired outside the attrs check so they exist for every constructor. Each
            // handler except the avatar's passes the tapped view to disableView before notifying
            // the listener.
            view.findViewById<AppCompatImageView>(R.id.ivLeft).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickLeft()
                }
                view.findViewById<AppCompatImageView>(R.id.ivRight).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickRight()
                }

                view.findViewById<AppCompatImageView>(R.id.ivLeftSecond).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickLeftSecond()
                }

                view.findViewById<AppCompatImageView>(R.id.ivRightSecond).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickRightSecond()
                }
                view.findViewById<CircleImageView>(R.id.ivCircle).setOnClickListener {
                    onClickListener?.actionClickCircle()
                }
                view.findViewById<AppCompatTextView>(R.id.tvRight).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickTextRight()
                }
                // The choose row and the title area both report actionClickChooseOption, so the
                // listener cannot tell them apart.
                view.findViewById<LinearLayoutCompat>(R.id.lnChoose).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickChooseOption()
                }
                view.findViewById<RelativeLayout>(R.id.rlTitle).setOnClickListener { v ->
                    MISACommon.disableView(v)
                    onClickListener?.actionClickChooseOption()
                }
        } catch (ex: Exception) {
            // Any failure during inflation or styling is handed to handleException instead of
            // propagating, so the constructor does not throw. Steps after the failing one are
            // skipped, which can leave children unstyled or without handlers.
            MISACommon.handleException(ex)
        }
    }

    /**
     * Runtime setters look up children by id on each call and leave visibility alone, so text set
     * here stays hidden if tvRight is hidden; pair it with setVisibilityTvRight.
     */
    fun setTextRight(text: String) {
        findViewById<AppCompatTextView>(R.id.tvRight).text = text
    }

    fun getTitle(): String {
        return findViewById<AppCompatTextView>(R.id.tvTitle).text.toString()
    }

    fun setTitle(text: String) {
        findViewById<AppCompatTextView>(R.id.tvTitle).text = text
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE and
     * applies it unchanged.
     */
    fun setVisibilityTvRight(mVisible: Int) {
        findViewById<AppCompatTextView>(R.id.tvRight).visibility = mVisible
    }

    /**
     * Unlike the INVISIBLE state used during setup, GONE also releases the icon's space in the
     * layout.
     */
    fun goneIvRight() {
        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.GONE
    }

    fun visibleIvRight() {
        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE
    }

    fun setVisibilityIvLeft(visible: Int) {
        findViewById<AppCompatImageView>(R.id.ivLeft).visibility = visible
    }

    /**
     * Every callback has an empty default body, so implementers override only the taps they
     * handle.
     */
    interface OnClickListener {
        fun actionClickLeft() {}
        fun actionClickRight() {}
        fun actionClickLeftSecond() {}
        fun actionClickRightSecond() {}
        fun actionClickTextRight() {}
        fun actionClickChooseOption() {}
        fun actionClickCircle() {}
    }
}

/*
 * Builds a numbered marker from an inflated layout and sets it up from XML attributes: the number
 * text, its background, and whether each of seven connector lines is shown. All four constructors
 * call init, which reads the attributes and maps each line's integer value to a visibility. After
 * construction, setTitle and setOnClick change the same tvNumber TextView. Errors while inflating
 * or reading attributes are passed to MISACommon.handleException and are not thrown to the caller,
 * so a view can come out only partly configured.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class CustomItemReviewNumber : RelativeLayout {
    constructor(context: Context, attributeSet: AttributeSet?, attr: Int, defStyle: Int)
            : super(context, attributeSet, attr, defStyle) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, attr: Int)
            : super(context, attributeSet, attr) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        init(context, attributeSet)
    }

    constructor(context: Context)
            : super(context) {
        init(context, null)
    }

    /**
     * Shared by all four constructors. It inflates into this view, so the layout's contents become
     * its children. XML attributes are applied only when an AttributeSet is present; with the
     * single-argument constructor the layout keeps its own defaults.
     */
    private fun init(context: Context, attributeSet: AttributeSet?) {
        try {
            val mView: View = inflate(context, R.layout.item_view_review_number, this);
            val relativeLayout = mView.findViewById<RelativeLayout>(R.id.rlNumber)
            // Copies whatever tag this view holds at this point onto the inner number container; a
            // tag set later with setTag is not copied over.
            relativeLayout?.tag = this.tag
            if (attributeSet != null) {
                // Indices below refer to entries of R.styleable.CustomItemReviewNumber
                val typedArray: TypedArray =
                        context.theme.obtainStyledAttributes(attributeSet, R.styleable.CustomItemReviewNumber, 0, 0)
                // Each of these five views is set again by one of the when blocks below, so its
                // final visibility comes from its own attribute.
                mView.findViewById<LinearLayout>(R.id.lnLineBottomLeft).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.lnLineBottomRight).visibility = View.GONE
                mView.findViewById<View>(R.id.viewLineBottom).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.lnLineTopLeft).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.lnLineTopRight).visibility = View.GONE
                // Attribute index 9 gives the number text; a null or empty value leaves the
                // layout's text as it is.
                typedArray.getString(9).apply {
                    if (!isNullOrEmpty()) {
                        mView.findViewById<TextView>(R.id.tvNumber).text = this
                    }
                }
                // Index 0 is a drawable resource id; the -1 default, and any id not above zero,
                // skip the call, so the layout's own background stays.
                typedArray.getResourceId(0, -1).apply {
                    if (this > 0) {
                        mView.findViewById<TextView>(R.id.tvNumber).setBackgroundResource(this)
                    }
                }
                // Every line block uses the same mapping: 0 is VISIBLE, 1 is INVISIBLE (space
                // kept), and any other value is GONE. A missing attribute gives the default 2, so
                // any line not set in XML is removed. For example, value 1 at index 13 hides
                // viewLineHorizontalTop but keeps its space in the layout.
                when(typedArray.getInteger(13, 2)){
                    0 -> {
                        mView.findViewById<View>(R.id.viewLineHorizontalTop).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<View>(R.id.viewLineHorizontalTop).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<View>(R.id.viewLineHorizontalTop).visibility = View.GONE
                    }
                }
                when(typedArray.getInteger(11, 2)){
                    0 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomLeft).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomLeft).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomLeft).visibility = View.GONE
                    }
                }
                when(typedArray.getInteger(12, 2)){
                    0 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomRight).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomRight).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineBottomRight).visibility = View.GONE
                    }
                }
                when(typedArray.getInteger(16, 2)){
                    0 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopRight).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopRight).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopRight).visibility = View.GONE
                    }
                }
                when(typedArray.getInteger(15, 2)){
                    0 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopLeft).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopLeft).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<LinearLayout>(R.id.lnLineTopLeft).visibility = View.GONE
                    }
                }
                when(typedArray.getInteger(10, 2)){
                    0 -> {
                        mView.findViewById<View>(R.id.viewLineBottom).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<View>(R.id.viewLineBottom).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<View>(R.id.viewLineBottom).visibility = View.GONE
                    }
                }
                // viewLineTop is not among the views hidden above, so this block alone sets its
                // visibility.
                when(typedArray.getInteger(14, 2)){
                    0 -> {
                        mView.findViewById<View>(R.id.viewLineTop).visibility = View.VISIBLE
                    }
                    1 -> {
                        mView.findViewById<View>(R.id.viewLineTop).visibility = View.INVISIBLE
                    }
                    else -> {
                        mView.findViewById<View>(R.id.viewLineTop).visibility = View.GONE
                    }
                }
            }
        } catch (ex: Exception) {
            // Construction still completes after a failure; views handled before the exception
            // keep whatever state they had reached.
            MISACommon.handleException(ex)
        }

    }

    /**
     * Passing null clears click handling on the number; the null check skips the call when
     * tvNumber is not in the hierarchy.
     */
    fun setOnClick(listener: View.OnClickListener?) {
        if (findViewById<TextView>(R.id.tvNumber) != null) {
            findViewById<TextView>(R.id.tvNumber).setOnClickListener(listener)
        }
    }

    /**
     * Null or empty titles are ignored, so the previous number text stays shown.
     */
    fun setTitle(title: String?){
        try{
            if(!title.isNullOrEmpty()){
                if (findViewById<TextView>(R.id.tvNumber) != null) {
                    findViewById<TextView>(R.id.tvNumber).text = title
                }
            }
        } catch(ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}

/*
 * Compound view that inflates a date-time input row holding a text field and a clear icon, styled
 * from CustomSearchView attributes. Callers push text in through setText, which also shows or
 * hides the clear icon. Tapping the icon empties the text, hides the icon and then invokes the
 * consumer registered through setConsumer. The click handler reads the consumer field at tap time,
 * so setConsumer may be called before or after inflation.
 */
package vn.com.cyretro.tms.customview.searchviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class DateTimeView : LinearLayout {

    private var consumer: (() -> Unit)? = null
    private val mCompositeDisposable = CompositeDisposable()


    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }


    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view = inflate(context, R.layout.view_date_time_input, this)
        // Attributes are read by index from the CustomSearchView styleable: index 2 gives the
        // container background and index 4 gives the hint. attrs is null when the view is built
        // from code, so the fallback background is used and the hint is null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView)

        // container
        val container =
            typedArray.getResourceId(2, R.drawable.bg_search_view)
        view.findViewById<LinearLayout>(R.id.lnContainer).setBackgroundResource(container)

        // hint text
        val hint = typedArray.getString(4)
        view.findViewById<TextView>(R.id.tvContent).hint = hint

        // clear icon
        view.findViewById<AppCompatImageView>(R.id.ivClear).setOnClickListener {
            view.findViewById<TextView>(R.id.tvContent).text = null
            view.findViewById<AppCompatImageView>(R.id.ivClear).visibility = View.GONE
            // The consumer runs after the text and icon are already cleared, so it sees the empty
            // state; setText never triggers it.
            consumer?.invoke()
        }

        // The typed array has to be recycled once both values are read.
        typedArray.recycle()
    }

    override fun onDetachedFromWindow() {
        if (!mCompositeDisposable.isDisposed)
            mCompositeDisposable.dispose()
        super.onDetachedFromWindow()
    }


    fun setConsumer(consumer: (() -> Unit)?) {
        this.consumer = consumer
    }

    /**
     * The clear icon tracks the text: for example, "10:30" makes it visible, while null or ""
     * hides it.
     */
    fun setText(text: String?) {
        try {
            findViewById<TextView>(R.id.tvContent).text = text
            if (!text.isNullOrEmpty())
                findViewById<AppCompatImageView>(R.id.ivClear).visibility = View.VISIBLE
            else findViewById<AppCompatImageView>(R.id.ivClear).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

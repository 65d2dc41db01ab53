/*
 * Search bar view combining an edit field, a clear icon and a cancel label, reporting to up to
 * three callbacks. Each edit shows the clear icon only for non-empty text and forwards the new
 * text to the text-change consumer. A search or done IME action, or an Enter key event, hides the
 * keyboard and passes the current query to the search consumer. Cancel hides the keyboard and
 * calls the cancel consumer. The setters return the view so they can be chained, and initViews
 * runs in every constructor before the lateinit fields are used.
 */
package vn.com.cyretro.tms.customview.searchviews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.StringUtility

/**
 * Tìm kiếm
 */
class SearchView : LinearLayout {


    lateinit var etSearch: EditText
    lateinit var ivClear: AppCompatImageView
    lateinit var tvCancel: TextView
    internal var onSearchConsumer: ((String) -> Unit)? = null
    private var onCancelConsumer: (() -> Unit)? = null
    private var onTextChangeConsumer: ((String) -> Unit)? = null
    private var mCompositeDisposable = CompositeDisposable()

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val view = inflate(context, R.layout.view_search, this)
        etSearch = view.findViewById(vn.com.cyretro.ml.tms.R.id.etSearch)
        ivClear = view.findViewById(vn.com.cyretro.ml.tms.R.id.ivClear)
        tvCancel = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvCancel)

        ivClear.setOnClickListener { onClickClear() }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                ivClear.visibility = if (StringUtility.isNullOrEmpty(s.toString())) View.GONE
                else View.VISIBLE
                onTextChangeConsumer?.let { it(s.toString()) }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Enter can arrive as a key event instead of an IME action id, so either one
                // triggers the search.
                val pressedEnter =
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || pressedEnter
                ) {
                    MISACommon.hideKeyBoard(context)
                    onSearchConsumer?.let { it(etSearch.text.toString()) }
                    // Returning true consumes the action; false leaves it to the editor's default
                    // handling.
                    return true
                }
                return false
            }
        })

        tvCancel.setOnClickListener {
            MISACommon.hideKeyBoard(context)
            onCancelConsumer?.let { it }?.invoke()
        }
    }

    fun setGoneCancelButton() {
        tvCancel.visibility = View.GONE
    }


    fun onClickClear() {
        // setText("") fires onTextChanged first, which hides the clear icon and sends "" to the
        // text-change consumer; only then does the search consumer receive "".
        etSearch.setText("")
        onSearchConsumer?.let { it("") }
    }

    override fun onDetachedFromWindow() {
        if (!mCompositeDisposable.isDisposed)
            mCompositeDisposable.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Reads the field's text on each access rather than keeping a copy.
     */
    val query: String
        get() = etSearch.text.toString()

    fun setHint(resId: Int) {
        try {
            etSearch.setHint(resId)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Returns this so calls can be chained; passing null removes the callback.
     */
    fun setOnSearchConsumer(onSearchConsumer: ((String) -> Unit)?) : SearchView {
        this.onSearchConsumer = onSearchConsumer
        return this
    }

    fun setOnCancelConsumer(onCancelConsumer: (() -> Unit)?): SearchView {
        this.onCancelConsumer = onCancelConsumer
        return this
    }

    fun setOnTextChangeConsumer(onTextChangeConsumer: ((String) -> Unit)?): SearchView {
        this.onTextChangeConsumer = onTextChangeConsumer
        return this
    }

    /**
     * conf hint
     */
    fun setHintText(resId : Int) {
        try {
            etSearch.setHint(resId)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

/*
 * Wraps a search text field in a LinearLayout, inflating view_search_normal into itself and
 * configuring it from CustomSearchView attributes during construction. Each edit goes through a
 * TextWatcher that shows or hides the clear icon and passes the new text to the text-change
 * callback at once. An IME done or search action, or the Enter key, hides the keyboard and passes
 * the current query to the search callback. The clear icon empties the field, puts focus back on
 * it and reports an empty search. Callbacks are set through setters that return this for chaining,
 * and the disposable container that holds the refocus task is disposed when the view leaves the
 * window.
 */
package vn.com.cyretro.tms.customview.searchviews

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.view_search_normal.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon.getDisposableFromSubscribeWith
import vn.com.cyretro.tms.common.MISACommon.hideKeyBoard
import vn.com.cyretro.tms.common.MISACommon.isNullOrEmpty
import vn.com.cyretro.tms.common.MISACommon.setFocusNoDelay

class SearchViewNormal : LinearLayout {
    private var onFilterConsumer: (() -> Unit)? = null
    lateinit var lnContainer: LinearLayout
    lateinit var ivSearch: ImageView
    private var onSearchConsumer: ((value: String) -> Unit?)? = null
    private var onTextChangeConsumer: ((value: String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }


    /**
     * khởi tạo view
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        // Inflating with this as the root attaches the layout's children straight to this view,
        // which is what lets the synthetic edtSearch and ivClear accessors resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_normal, this)
        // Binding wires the @OnClick handler onClickClear to ivClear.
        ButterKnife.bind(this, view)
        lnContainer = view.findViewById(R.id.lnContainer)
        ivSearch = view.findViewById(R.id.ivSearch)
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val search: String = charSequence.toString()
                // For example, deleting the last character makes search empty and hides the clear
                // icon, while typing the first one shows it again.
                ivClear.visibility = if (!isNullOrEmpty(search)) View.VISIBLE else View.GONE
                // Fires on every edit with no delay, including the edit made by setText(null) in
                // onClickClear, so the callback also receives an empty string there.
                onTextChangeConsumer?.invoke(search)
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Soft-keyboard actions usually arrive with a null event, so keyCode is null and
                // only actionId decides; a hardware Enter press matches through keyCode.
                val keyCode = event?.keyCode
                val enter = KeyEvent.KEYCODE_ENTER

                if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || keyCode == enter
                ) {
                    hideKeyBoard(context)
                    onSearchConsumer?.invoke(getQuery())
                    // Returning true consumes the action; false leaves it to the default handling.
                    return true
                }
                return false
            }
        })
        // With the single-argument constructor, attributeSet is null and every index below falls
        // back to its default; the typed array is recycled once all values are read.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CustomSearchView)
        // Index 5 defaults to true, so the search icon stays visible unless the attribute is set
        // to false.
        if (ta.getBoolean(5, true)) {
            ivSearch.visibility = View.VISIBLE
        } else {
            ivSearch.visibility = View.GONE
        }
        // Index 2 is read as a resource id for the container background and falls back to
        // bg_search_view.
        val textColor = ta.getResourceId(
            2,
            R.drawable.bg_search_view
        )
        lnContainer.setBackgroundResource(textColor)
        val textStyle = ta.getInt(0, 0)
        val imeOption = ta.getInt(1, 0)
        val lHint = ta.getString(4)
        edtSearch.imeOptions = imeOption
        edtSearch.hint = lHint
        val callOnClick = ta.getBoolean(
            3, true
        )
        // Index 3 defaults to true, so the field stays enabled unless the attribute turns it off.
        edtSearch.isEnabled = callOnClick
        ta.recycle()
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a drawable or color resource id,
     * not a packed color value.
     */
    fun setBackgroundSearch(color: Int) {
        lnContainer.setBackgroundResource(color)
    }


    /**
     * bỏ focus cho view
     */
    override fun clearFocus() {
        // Only the inner field loses focus; super.clearFocus is not called.
        edtSearch.clearFocus()
    }


    /**
     * lấy chuỗi tìm kiếm
     */
    fun getQuery(): String {
        return edtSearch.text.toString()
    }


    /**
     * sự kiện click clear
     */
    @OnClick(R.id.ivClear)
    fun onClickClear() {
        edtSearch.setText(null)
        setFocusNoDelay(context, edtSearch)
        // The refocus request goes through the helper with a zero delay, and its disposable is
        // kept in mCompositeDisposable so onDetachedFromWindow can cancel it.
        mCompositeDisposable.add(getDisposableFromSubscribeWith(0L, null) {
            edtSearch.requestFocus()
        })
        // Reporting an empty query lets listeners reset their results after clearing.
        onSearchConsumer?.invoke("")
    }


    /**
     * auto disponse
     */
    override fun onDetachedFromWindow() {
        // After dispose, a CompositeDisposable disposes anything added to it right away, so a
        // later clear tap on this instance will not run the refocus task.
        if (!mCompositeDisposable.isDisposed)
            mCompositeDisposable.dispose()
        super.onDetachedFromWindow()
    }

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()


    /**
     * Stores the filter callback and returns this so setters can be chained.
     */
    fun setOnFilterConsumer(l: (() -> Unit)?): SearchViewNormal {
        onFilterConsumer = l
        return this
    }

    fun setOnSearchConsumer(onSearchConsumer: ((value: String) -> Unit?)?): SearchViewNormal {
        this.onSearchConsumer = onSearchConsumer
        return this
    }

    fun setOnTextChangeConsumer(onTextChangeConsumer: ((value: String) -> Unit)?): SearchViewNormal {
        this.onTextChangeConsumer = onTextChangeConsumer
        return this
    }
}

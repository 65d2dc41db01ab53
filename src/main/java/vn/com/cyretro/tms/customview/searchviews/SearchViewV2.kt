/*
 * Builds a search bar with a text field, a search icon, a clear icon and a cancel label, inflated
 * from view_search_v2 and wired up in initViews. Edits are debounced with java.util.Timer: each
 * change cancels the pending timer, and once the edit is applied a new timer waits timeSearchDelay
 * milliseconds before it updates the clear icon and passes the text to the text-change callback on
 * the UI thread. An IME done or search action, or the Enter key, hides the keyboard and sends the
 * text to the search callback. Clearing calls clearConsumer and an empty search, and the cancel
 * label calls its own callback. Setters chain by returning this, and the style helpers change
 * visibility and colors.
 */
package vn.com.cyretro.tms.customview.searchviews

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.MISACommon.hideKeyBoard
import vn.com.cyretro.tms.common.MISACommon.isNullOrEmpty

class SearchViewV2 :  LinearLayout {
    /**
     *Hàm khởi tạo
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }
    lateinit var etSearch: EditText
    lateinit var ivSearchIcon: AppCompatImageView
    lateinit var ivClear                 : AppCompatImageView
    lateinit var tvCancel                : TextView
    private var onCancelConsumer         : (() -> Unit)? = null
    private var onSearchConsumer         : ((value: String) -> Unit?)? = null
    private var onTextChangeConsumer     : ((value: String) -> Unit?)? = null

    /**
     * Debounce delay in milliseconds, read each time a timer is scheduled, so a change applies
     * only to later edits. For example, if "a" is typed at t and "b" at t+100, the first timer is
     * cancelled and the callback runs once, near t+600, with "ab".
     */
    var timeSearchDelay: Long = 500
    private var timer: Timer? = null
    private fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_v2, this)
        etSearch = view.findViewById(R.id.etSearch)
        ivSearchIcon = view.findViewById(R.id.ivSearchIcon)
        ivClear = view.findViewById(R.id.ivClear)
        tvCancel = view.findViewById(R.id.tvCancel)
        ivClear.setOnClickListener {
            onClickClear()
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (timer != null) {
                    // Cancelling drops the task still waiting from the previous edit and stops
                    // that timer's thread.
                    timer?.cancel()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // A new Timer is made for each edit because a cancelled Timer cannot schedule
                // again.
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        (context as Activity).runOnUiThread {
                            try {
                                // The text is read again when the task runs instead of being
                                // captured at scheduling time, so the icon and callback reflect
                                // the latest content.
                                ivClear.visibility =
                                    if (!isNullOrEmpty(etSearch.text.toString())) View.VISIBLE else View.GONE
                                onTextChangeConsumer?.invoke(etSearch.text.toString())
                            } catch (ex: Exception) {
                                // Any exception from the view update or the callback goes to the
                                // shared handler instead of escaping the posted runnable.
                                MISACommon.handleException(ex)
                            }
                        }
                    }

                }, timeSearchDelay)
            }
        })

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A null event from a soft-keyboard action leaves keyCode null, so only actionId
                // can match then.
                val keyCode = event?.keyCode
                val enter = KeyEvent.KEYCODE_ENTER

                if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || keyCode == enter
                ) {
                    hideKeyBoard(context)
                    onSearchConsumer?.invoke(etSearch.text.toString())
                    return true
                }
                return false
            }
        })

        tvCancel.setOnClickListener {
            onCancelConsumer?.invoke()
        }

    }

    /**
     * lấy chuỗi tìm kiếm
     */
    fun getQuery(): String {
        return etSearch.text.toString()
    }

    /**
     * sự kiện xóa chuỗi tìm kiếm
     */
    fun onClickClear() {
        // Setting empty text also triggers the watcher, so after timeSearchDelay the text-change
        // callback gets an empty string as well as the immediate clearConsumer and empty search
        // calls.
        etSearch.setText("")
        clearConsumer?.invoke()
        onSearchConsumer?.invoke("")
    }

    /**
     * auto dispose khi close view
     */
    override fun onDetachedFromWindow() {
        if (!mCompositeDisposable.isDisposed)
            mCompositeDisposable.dispose()
        super.onDetachedFromWindow()
    }

    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Called by onClickClear before the empty search is reported.
     */
    var clearConsumer: (() -> Unit)? = null
    /**
     * Takes a string resource id; any failure is passed to the shared exception handler.
     */
    fun setHint(resource: Int){
        try {
            etSearch.setHint(resource)
        }catch (ex: java.lang.Exception){
            MISACommon.handleException(ex)
        }
    }

    /**
     * Stores the callback run when tvCancel is tapped and returns this for chaining.
     */
    fun setOnCancelConsumer(l: (() -> Unit)?): SearchViewV2 {
        onCancelConsumer = l
        return this
    }

    fun setOnSearchConsumer(onSearchConsumer: ((value: String) -> Unit?)?): SearchViewV2 {
        this.onSearchConsumer = onSearchConsumer
        return this
    }
    fun setOnTextChangeConsumer(onTextChangeConsumer: ((value: String) -> Unit?)?): SearchViewV2 {
        this.onTextChangeConsumer = onTextChangeConsumer
        return this
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its space in the row.
     */
    fun setVisibleIconSearch(b: Boolean) {
        if(b){
            ivSearchIcon.visibility = View.VISIBLE
        }else{
            ivSearchIcon.visibility = View.GONE
        }
    }

    /**
     * Like setVisibleIconSearch, hiding uses GONE so the cancel label takes no space.
     */
    fun setVisibleCancelButton(b: Boolean) {
        if(b){
            tvCancel.visibility = View.VISIBLE
        }else{
            tvCancel.visibility = View.GONE
        }
    }

    /* Set style màu trắng cho search view */
    fun setStyleWhite(context: Context){
        // Colors are resolved through the passed context, not the view's own.
        etSearch.setHintTextColor(ContextCompat.getColor(context, R.color.textWhiteBlur))
        etSearch.setTextColor(ContextCompat.getColor(context, R.color.white))
        ivClear.setImageResource(R.drawable.ic_clear)
        tvCancel.setTextColor(ContextCompat.getColor(context, R.color.white))
        // The container is looked up by id on each call, since no field holds it.
        findViewById<LinearLayout>(R.id.lnContainSearchView).setBackgroundResource(R.drawable.bg_search_view_white)
    }
}

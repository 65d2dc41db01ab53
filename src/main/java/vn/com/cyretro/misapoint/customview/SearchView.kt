/*
 * Builds a search bar from an EditText, a clear icon, a search icon and a cancel label, with
 * callbacks set through chainable setters. Typing is debounced: every edit cancels the pending
 * Timer and schedules a new one. After timeSearchDelay ms it shows or hides the clear icon on the
 * UI thread and passes the current text to onTextChangeConsumer. Pressing search, done or Enter
 * hides the keyboard and sends the text to onSearchConsumer. Clearing empties the field, calls
 * clearConsumer, then onSearchConsumer with an empty string, and drops focus.
 */
package vn.com.cyretro.misapoint.customview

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
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onSearchConsumer: ((String) -> Unit)? = null
    private var onTextChangeConsumer: ((String) -> Unit)? = null
    lateinit var ivClear: AppCompatImageView
    lateinit var ivSearchIcon: AppCompatImageView
    lateinit var tvCancel: TextView
    private lateinit var etSearch: EditText
    private var mCompositeDisposable = CompositeDisposable()
    private var onCancelConsumer : (() -> Unit)? = null
    /**
     * Holds the one pending debounce task; replaced on each edit.
     */
    private var timer : Timer? = null
    /**
     * Delay in milliseconds; a new value applies only to timers scheduled after the change.
     */
    var timeSearchDelay = 500L // Mặc định là 500

    init {
        initViews(context)
    }

    /**
     * Reads the live field text at call time.
     */
    val query: String
        get() = etSearch.text.toString()

    private fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_search, this)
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
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Cancelling here keeps only the last edit in a burst. Example: with a 500 ms
                // delay, typing a then b 200 ms apart cancels a's timer, and one callback fires
                // 500 ms after b with ab.
                if (timer != null){
                    timer?.cancel()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Each edit creates a fresh Timer, since a cancelled Timer cannot schedule again.
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    // Runs on the Timer's background thread, so view work is posted with
                    // runOnUiThread; this needs the view's context to be an Activity.
                    override fun run() {
                        (context as Activity).runOnUiThread {
                            try {
                                // The text is read again when the timer fires, not captured at
                                // edit time.
                                ivClear.visibility = if (MISACommon.isNullOrEmpty(etSearch.text.toString())) View.GONE else View.VISIBLE
                                onTextChangeConsumer?.invoke(etSearch.text.toString())
                            } catch (e: Exception) {
                                MISACommon.handleException(e)
                            }
                        }
                    }

                }, timeSearchDelay)
            }

        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // IME actions usually come with a null event, while a hardware Enter arrives as a
                // key event, so both paths trigger a search.
                val isEnterKeyPressed =
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || isEnterKeyPressed
                ) {
                    MISACommon.hideKeyBoard(context)
                    onSearchConsumer?.invoke(etSearch.text.toString())
                    // Returning true consumes the action so the default editor handling does not
                    // run.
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
     * setText also fires the text watcher, so about timeSearchDelay ms later onTextChangeConsumer
     * receives an empty string as well.
     */
    fun onClickClear() {
        etSearch.setText("")
        clearConsumer?.invoke()
        onSearchConsumer?.invoke("")
        MISACommon.hideSoftKeyboard(this, context)
        etSearch.clearFocus()
    }

    override fun onDetachedFromWindow() {

        if (!mCompositeDisposable.isDisposed) {
            mCompositeDisposable.dispose()
        }

        super.onDetachedFromWindow()
    }

    /**
     * Set through setClearConsumer and called only from onClickClear, before the empty search
     * callback.
     */
    private var clearConsumer : (() -> Unit)? = null

    fun setHint(resId: Int) {
        try {
            etSearch.setHint(resId)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    /**
     * Each setter returns this so callbacks can be chained; passing null removes the callback.
     */
    fun setOnSearchConsumer(onSearchConsumer: ((String)->Unit)?) : SearchView{
        this.onSearchConsumer = onSearchConsumer
        return this
    }

    /**
     * true shows the cancel label; false uses GONE, so it takes no layout space.
     */
    fun setVisibleCancelButton(boolean: Boolean){
        if (boolean){
            tvCancel.visibility = View.VISIBLE
        } else {
            tvCancel.visibility = View.GONE
        }
    }

    fun setVisibleIconSearch(boolean: Boolean){
        if (boolean){
            ivSearchIcon.visibility = View.VISIBLE
        } else {
            ivSearchIcon.visibility = View.GONE
        }
    }

    fun setOnCancelConsumer(onCancelConsumer: (() -> Unit)?) : SearchView{
        this.onCancelConsumer = onCancelConsumer
        return this
    }

    fun setOnTextChangeConsumer(onTextChangeConsumer: ((String) -> Unit)?) : SearchView{
        this.onTextChangeConsumer = onTextChangeConsumer
        return this
    }

    fun setClearConsumer(clearConsumer: (() -> Unit)?) : SearchView{
        this.clearConsumer = clearConsumer
        return this
    }

    /**
     * Listeners added through this EditText run alongside the debounce watcher and do not replace
     * it.
     */
    fun getEtSearch(): EditText {
        return etSearch
    }

}

/*
 * Shows a bottom sheet where the user picks a progress value by typing it in an EditText, dragging
 * a SeekBar or tapping one of four preset buttons. The caller chains setCurrentProcess and
 * setConsumer before showing the sheet. onCreateView then inflates the layout and calls initView,
 * which reads currentProcess, binds the views and links the text field and the SeekBar so each
 * updates the other. Save parses the text, passes the number to the consumer and closes the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class WorkProgressBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Starting value shown in both controls; it is read only once, in initView, so it must be set
     * before the view is created.
     */
    private var currentProcess: Int = 0

    /**
     * Callback that receives the saved value; when it is null, Save just closes the sheet.
     */
    private var consumer: ((Int) -> Unit)? = null

    /**
     * ham de khoi tao view
     */
    private fun initView(view: View) {
        try {

            // Co giãn giao diện khi bàn phím hiện lên
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            // The lateinit view fields get their values here, so any use of them before
            // onCreateView throws.
            edProgress = view.findViewById(R.id.edProgress)
            seekBar = view.findViewById(R.id.seekBar)
            tv25 = view.findViewById(R.id.tv25)
            tv75 = view.findViewById(R.id.tv75)
            tv50 = view.findViewById(R.id.tv50)
            tv100 = view.findViewById(R.id.tv100)
            tvSave = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvSave)
            ivClose = view.findViewById(vn.com.cyretro.ml.tms.R.id.ivClose)

            edProgress.setText(currentProcess.toString())
            seekBar.progress = currentProcess
            edProgress.setSelection(edProgress.text.length)

            // The no-argument Handler posts to the current thread's looper, so the keyboard is
            // requested 100 ms after view setup instead of at once.
            Handler().postDelayed({
                MISACommon.showKeyboardWithEditText(edProgress)
            }, 100)

            // Trường hợp nhập tiến độ trên EditText
            edProgress.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs again after each s.replace below, so an input is trimmed one character at a
                // time. For example, "150" is over 100 and becomes "15", and the rerun then sets
                // the SeekBar to 15.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        // Empty or non-numeric text makes parseInt throw; the catch passes the
                        // error on and the SeekBar keeps its previous value.
                        seekBar.progress = Integer.parseInt(s.toString())
                        if (Integer.parseInt(s.toString()) > 100 && s != null) {
                            val start = 0
                            val end = s.length
                            s.replace(start, end, s.toString().substring(start, s.length - 1))
                        }

                        // A typed "00" is cut back to "0".
                        if (s.toString() == "00" && s != null) {
                            val start = 0
                            val end = s.length
                            s.replace(start, end, s.toString().substring(start, s.length - 1))
                        }
                        // Keeps the cursor at the end after a replace has shortened the text.
                        edProgress.setSelection(s!!.length)
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            })

            // Trường hợp set tiến độ bằng SeekBar
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Writing the text here triggers afterTextChanged, which sets the SeekBar back to
                // the same value.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    edProgress.setText(progress.toString())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })

            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * ham de khoi tao su kien
     */
    private fun initListener() {
        try {
            tv25.setOnClickListener(this)
            tv50.setOnClickListener(this)
            tv75.setOnClickListener(this)
            tv100.setOnClickListener(this)
            ivClose.setOnClickListener(this)
            tvSave.setOnClickListener(this)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * ham override cho viec click
     */
    override fun onClick(v: View?) {
        // disableView is called on every click, before the id is checked.
        v?.let { MISACommon.disableView(it) }
        try {
            when (v?.id) {
                R.id.tv25 -> {
                    seekBar.progress = 25
                    edProgress.setText("25")
                    edProgress.setSelection(edProgress.text.length)
                }
                R.id.tv50 -> {
                    seekBar.progress = 50
                    edProgress.setText("50")
                    edProgress.setSelection(edProgress.text.length)
                }
                R.id.tv75 -> {
                    seekBar.progress = 75
                    edProgress.setText("75")
                    edProgress.setSelection(edProgress.text.length)
                }
                R.id.tv100 -> {
                    seekBar.progress = 100
                    edProgress.setText("100")
                    edProgress.setSelection(edProgress.text.length)
                }
                // Closes without saving, using the state-loss-tolerant variant.
                vn.com.cyretro.ml.tms.R.id.ivClose -> {
                    dismissAllowingStateLoss()
                }
                // If the text does not parse, for example when it is empty, the consumer is not
                // called, but the sheet still closes.
                vn.com.cyretro.ml.tms.R.id.tvSave -> {
                    try {
                        consumer?.invoke(Integer.parseInt(edProgress.text.toString()))
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                    dismiss()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, because the dialog that uses it is built after this
        // call.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Load giao diện layout cho bottomsheet này
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_work_progress_layout, container, false)
        initView(view)
        return view
    }

    /**
     * ham de set consumer cho nut save
     */
    fun setConsumer(consumer: (Int) -> Unit): WorkProgressBottomSheet {
        // Returns this so the call can be chained with setCurrentProcess.
        this.consumer = consumer
        return this
    }

    /**
     * ham de set current process de load giao dien
     */
    fun setCurrentProcess(current: Int?): WorkProgressBottomSheet {
        // A null value shows as 0.
        currentProcess = current ?: 0
        return this
    }

    /**
     * Only delegates; the view fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    //start khởi tạo view
    lateinit var edProgress: EditText
    /**
     * All of these are assigned in initView; tvSave and ivClose are looked up through the
     * vn.com.cyretro.ml.tms R class, and the other views through this package's R.
     */
    lateinit var seekBar: SeekBar
    lateinit var tv25: TextView
    lateinit var tv75: TextView
    lateinit var tv50: TextView
    lateinit var tv100: TextView
    lateinit var tvSave: TextView
    lateinit var ivClose: AppCompatImageView
    // end khởi tạo view

}

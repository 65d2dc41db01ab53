/*
 * A dialog that lets the user pick an hour and minute on a 24-hour time picker and reports the
 * choice through a callback. Callers chain the builder setters before the dialog is shown, and
 * initView copies those fields into the views. btnFinish dismisses and then reports the picked
 * time, btnDelete reports null for both values without dismissing, and lnFinish only dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import butterknife.OnClick
import kotlinx.android.synthetic.main.dialog_form_time.*
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class FormTimeDialog : BaseDialogFragment() {

    var title: String? = null
    /**
     * Stays 0, shown as midnight, unless setHour is called before initView.
     */
    var currentHour: Int = 0
    var currentMinute: Int = 0
    var chooseTimeConsumer: ((hour: Int?, minute: Int?) -> Unit)? = null
    var isShowDelete: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_form_time
    }

    override fun getLayoutWidth(): Int {
        // Four fifths of the screen width, using integer division; for example, 1080 px gives 864.
        return MISACommon.getScreenWidth(requireContext()) * 4 / 5
    }

    override fun initView(view: View) {
        timePicker.setIs24HourView(true)
        if (isShowDelete)
            btnDelete.visibility = View.VISIBLE
        else btnDelete.visibility = View.GONE
        if (!MISACommon.isNullOrEmpty(title)) {
            tvTitle.text = title
        }
        timePicker.hour = currentHour
        timePicker.minute = currentMinute
    }

    @OnClick(R.id.lnFinish, R.id.btnFinish, R.id.btnDelete)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnDelete -> {
                chooseTimeConsumer?.invoke(null, null)
            }
            R.id.lnFinish -> {
                dismiss()
            }
            R.id.btnFinish -> {
                dismiss()
                chooseTimeConsumer?.invoke(timePicker.hour, timePicker.minute)
            }
        }
    }

    // Builder-style setter; renamed on the JVM to avoid clashing with the property setter
    @JvmName("setTitle_2")
    fun setTitle(title: String): FormTimeDialog {
        this.title = title
        return this
    }

    fun setConsumer(consumer: (hour: Int?, minute: Int?) -> Unit): FormTimeDialog {
        this.chooseTimeConsumer = consumer
        return this
    }

    fun setHour(hour: Int?): FormTimeDialog {
        // A null or out-of-range value falls back to the current hour, so setHour(25) shows the
        // present hour; the range check is false for null, so the non-null assertion only runs on
        // valid input.
        this.currentHour = if (hour in 0..23) hour!! else Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return this
    }

    fun setMinute(minute: Int?): FormTimeDialog {
        // Uses the same fallback as setHour, but with the current minute.
        this.currentMinute = if (minute in 0..59) minute!! else Calendar.getInstance().get(Calendar.MINUTE)
        return this
    }

    // Builder-style setter; renamed on the JVM to avoid clashing with the property setter
    @JvmName("setShowDelete_2")
    fun setShowDelete(isShow : Boolean): FormTimeDialog{
        this.isShowDelete = isShow
        return this
    }
}

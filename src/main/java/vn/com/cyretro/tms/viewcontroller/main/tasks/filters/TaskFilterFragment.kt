/*
 * Shows a task filter panel that reports changes through a callback passed to newInstance. The
 * callback gets a filter or null plus a flag. Close sends null with true, cancel sends a new
 * default filter with true, and choosing a date range edits the held filter in place and sends it
 * with false. The held filter and callback are set only in newInstance, before initView reads the
 * filter to fill the date label. The presenter adds no behavior.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskFilterEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate

class TaskFilterFragment : BaseFragment<TaskFilterPresenter>() {

    companion object {
        fun newInstance(
            currentFilter: TaskFilterEntity?,
            consumer: ((TaskFilterEntity?, Boolean) -> Unit)? = null
        ) = TaskFilterFragment().apply {
            this.currentFilter = currentFilter
            this.consumer = consumer
        }
    }

    override fun initView(view: View) {
        initOnClick()
        setTextDate()
        setTextStatus()

    }

    override fun getPresenter(): TaskFilterPresenter {
        return TaskFilterPresenter()
    }

    /**
     * The filter is edited in place by the date dialog, so the caller sees those edits on the
     * object it passed in.
     */
    private var currentFilter: TaskFilterEntity? = null
    private var consumer: ((TaskFilterEntity?, Boolean) -> Unit)? = null
    private var listTag = arrayListOf<TaskTagEntity>()

    private fun initOnClick() {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            MISACommon.disableView(it)
            // Sends null and true, so the receiver gets no filter object here.
            consumer?.invoke(null, true)
        }

        requireView().findViewById<TextView>(R.id.tvCancelFilter).setOnClickListener {
            MISACommon.disableView(it)
            // A fresh TaskFilterEntity with its default values is sent, and the held filter itself
            // is left unchanged.
            consumer?.invoke(TaskFilterEntity(), true)
        }

        requireView().findViewById<RelativeLayout>(R.id.rlDate).setOnClickListener {
            MISACommon.disableView(it)
            // The dialog starts from the held range. If currentFilter is null, the safe-call
            // assignments drop the picked dates, but the callback still fires with null and false.
            val date = DialogChooseFromAndEndDate().setFromDate(currentFilter?.fromDate)
                .setToDate(currentFilter?.toDate).setConsumer { start, end ->
                    currentFilter?.fromDate = start
                    currentFilter?.toDate = end
                    setTextDate()
                    consumer?.invoke(currentFilter, false)
                }
            date.show(parentFragmentManager)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlSort).setOnClickListener {
            MISACommon.disableView(it)

        }
        requireView().findViewById<RelativeLayout>(R.id.rlStatus).setOnClickListener {
            MISACommon.disableView(it)
          // This hides the lnFilter container, and nothing in this class shows it again.
          requireView().findViewById<LinearLayout>(R.id.lnFilter).visibility = View.GONE


        }
        requireView().findViewById<RelativeLayout>(R.id.rlTag).setOnClickListener {
            MISACommon.disableView(it)
           requireView().findViewById<LinearLayout>(R.id.lnFilter).visibility = View.GONE


		}

    }

    private fun setTextDate() {
    // Both bounds are formatted as dd/MM/yyyy. A missing filter or date passes null to
    // DateTimeUtil.convertDateToString, which decides the text for that case.
    requireView().findViewById<TextView>(R.id.tvDate).text = getString(
        R.string.template_from_to_date,
        DateTimeUtil.convertDateToString(currentFilter?.fromDate?.time, "dd/MM/yyyy"),
        DateTimeUtil.convertDateToString(currentFilter?.toDate?.time, "dd/MM/yyyy"),
    )
    }

    private fun setTextStatus() {



    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_filter_task
    }
}

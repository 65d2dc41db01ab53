/*
 * Shows a single-choice list dialog with an optional title and passes the chosen item to consumer
 * when Done is tapped. newInstance stores the items and a preselected item, and setConsumer and
 * setTitle return the dialog for chaining. initView marks the preselected entry by key, then the
 * adapter callback moves the selection as rows are tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ExtKeyPair
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters.TaskRepeatSelectAdapter

class TaskRepeatCycleDialog: BaseDialogFragment() {
    var items: ArrayList<ExtKeyPair>? = null
    var itemSelected: ExtKeyPair? = null
    lateinit var adapter: TaskRepeatSelectAdapter
    var consumer : ((ExtKeyPair?) -> Unit)? = null
    var title : String? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_task_repeat_cycle
    }

    companion object {
        fun newInstance(
            items: ArrayList<ExtKeyPair>?,
            itemSelected: ExtKeyPair?
        ) = TaskRepeatCycleDialog().apply {
            this.items = items
            this.itemSelected = itemSelected
        }
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        // Mark only the item whose key matches the preselected one
        items?.forEach {
            // If several items share the key, each is flagged and itemSelected ends as the last of
            // them; with no match it stays the caller's object.
            if(it.key == itemSelected?.key) {
                itemSelected = it
                itemSelected?.isSelected = true
            }else {
                it.isSelected = false
            }
        }
        // title is read only here, so setTitle has to be called before the view is built;
        // otherwise the title view keeps its layout visibility.
        if(!MISACommon.isNullOrEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        }
        adapter = TaskRepeatSelectAdapter(context!!, items, { dateSelect ->
            if(dateSelect?.key == itemSelected?.key)
                return@TaskRepeatSelectAdapter
            itemSelected?.isSelected = false
            dateSelect?.isSelected = true
            itemSelected = dateSelect
            adapter.notifyDataSetChanged()
        })
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvContent).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter = adapter

        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener {
            consumer?.invoke(itemSelected)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // For a 1920-pixel screen, 1920 / 3 = 640, then 640 * 2 = 1280 pixels high.
        val h = (MISACommon.getScreenHeight(activity!!) / 3 * 2)
        try {
            dialog?.window?.setLayout(getLayoutWidth(), h)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setConsumer(consumer: ((ExtKeyPair?) -> Unit)?): TaskRepeatCycleDialog {
        this.consumer = consumer
        return this
    }

    fun setTitle(title: String?): TaskRepeatCycleDialog {
        this.title = title
        return this
    }
}

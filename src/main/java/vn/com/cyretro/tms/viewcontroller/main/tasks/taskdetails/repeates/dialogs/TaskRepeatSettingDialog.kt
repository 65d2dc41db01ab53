/*
 * Shows a dialog where the user picks a repeat-by-data option (first or last) and which task
 * components to include, then returns both through a callback. Callers chain the setters before
 * showing it, because `initView` reads their values once. `initView` builds selectable rows from
 * `TaskComponentEnum`, marking the ones preselected by the caller. It then draws the radio state
 * and the selected/total count and wires the click handlers. Tapping a row toggles it and
 * refreshes the count and the list, and Done converts the selected rows back to enum values and
 * passes them on.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ExtKeyPair
import vn.com.cyretro.tms.entity.enums.TaskComponentEnum
import vn.com.cyretro.tms.entity.enums.TaskRepeatSettingByDataEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters.TaskComponentAdapter

class TaskRepeatSettingDialog : BaseDialogFragment() {
    /**
     * Receives the repeat choice and the chosen components when Done is tapped; if it is null,
     * Done only dismisses the dialog.
     */
    var consumer: ((repeatByTypeEnum: TaskRepeatSettingByDataEnum?, data: java.util.ArrayList<TaskComponentEnum>) -> Unit)? = null
    /**
     * Defaults to BY_FIRST, but `setRepeatByData` can set it to null.
     */
    private var repeatData: TaskRepeatSettingByDataEnum? = TaskRepeatSettingByDataEnum.BY_FIRST
    private var componentSelected: List<TaskComponentEnum>? = null
    private lateinit var listTaskComponents: java.util.ArrayList<ExtKeyPair>
    lateinit var adapter: TaskComponentAdapter
    override fun getLayoutId(): Int {
        return R.layout.dialog_task_repeat_setting
    }


    private fun initDataView() {
        try {
            // Each enum value becomes a row whose key is its code, for example a DESCRIPTION row
            // starts selected only if the caller passed DESCRIPTION; a null `componentSelected`
            // leaves every row unselected.
            listTaskComponents =  TaskComponentEnum.values().map {
                ExtKeyPair(
                    key = it.code,
                    textValue = getString(it.textId),
                    isSelected = componentSelected?.any { t-> t.code == it.code } ?: false)
            }.toCollection(ArrayList())
            // Checklist is hidden from the list and added back together with the description
            listTaskComponents.firstOrNull{ it.key == TaskComponentEnum.CHECKLIST.code }?.let {
                listTaskComponents.remove(it)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setTextCount() {
        val tvCount = requireView().findViewById<TextView>(R.id.tvCount)
        // The total counts only the rows shown, so with checklist removed and 3 of 7 rows selected
        // the label reads "3/7".
        val count = listTaskComponents.count { it.isSelected }
        tvCount.text = "${count}/${listTaskComponents.size}"
    }

    private fun setViewRepeatData() {

        // Any value other than BY_FIRST, including null, highlights the second radio.
        if (repeatData == TaskRepeatSettingByDataEnum.BY_FIRST) {
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioFirst)
                .setImageResource(R.drawable.ic_group_30383)
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioSecond)
                .setImageResource(R.drawable.ic_group_30384)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioSecond)
                .setImageResource(R.drawable.ic_group_30383)
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioFirst)
                .setImageResource(R.drawable.ic_group_30384)
        }
    }


    override fun initView(view: View) {
        initDataView()
        setViewRepeatData()
        setTextCount()

        adapter = TaskComponentAdapter(context!!, listTaskComponents) {
            // Tapping the task-name row only ever sets it to selected, so it cannot be turned off;
            // every other row flips.
            if (it?.key == TaskComponentEnum.TASK_NAME.code) {
                it.isSelected = true
            } else {
                it?.isSelected = (it?.isSelected == false)
            }
            setTextCount()
            // Rebinds the whole list so the tapped row redraws with its new state.
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<RecyclerView>(R.id.rvTaskComponent).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvTaskComponent).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvTaskComponent).adapter = adapter

        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener {
            MISACommon.disableView(it)
            val componentSelected = listTaskComponents.filter { it.isSelected }.map {
                // `Enum.valueOf` looks up the constant by name and throws
                // `IllegalArgumentException` if none matches; a null key falls back to the
                // task-name code.
                TaskComponentEnum.valueOf(it.key ?: TaskComponentEnum.TASK_NAME.code)
            }.distinct().toCollection(ArrayList())
            // Checklist was removed from the rows, so it is added back whenever description is
            // chosen, matched by `fieldValue`.
            if (componentSelected.any { t -> t.fieldValue == TaskComponentEnum.DESCRIPTION.fieldValue }) {
                componentSelected.add(TaskComponentEnum.CHECKLIST)
            }
            consumer?.invoke(repeatData, componentSelected)
            // Dismissing with state loss avoids an `IllegalStateException` if the host has already
            // saved its state.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnRadioFirst).setOnClickListener {
            MISACommon.disableView(it)
            repeatData = TaskRepeatSettingByDataEnum.BY_FIRST
            setViewRepeatData()
        }
        requireView().findViewById<LinearLayout>(R.id.lnRadioSecond).setOnClickListener {
            MISACommon.disableView(it)
            repeatData = TaskRepeatSettingByDataEnum.BY_LAST
            setViewRepeatData()
        }
    }

    override fun onStart() {
        super.onStart()
        // The division happens before the multiplication, so a 1920-pixel screen gives 1920 / 4 *
        // 3 = 1440.
        val height = MISACommon.getScreenHeight(activity!!) / 4 * 3
        try {
            dialog?.window?.setLayout(getLayoutWidth(), height)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutWidth(): Int {
        // The dialog is the screen width less the `_50sdp` dimension, leaving a margin on the
        // sides.
        return MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    /**
     * Must be called before the dialog's view is created, because `setViewRepeatData` only reads
     * `repeatData` when it draws.
     */
    fun setRepeatByData(dataSelected: TaskRepeatSettingByDataEnum?): TaskRepeatSettingDialog {
        this.repeatData = dataSelected
        return this
    }

    /**
     * Only read in `initDataView` to preselect rows, so changing it after the view exists has no
     * effect.
     */
    fun setRepeatComponent(components: List<TaskComponentEnum>?): TaskRepeatSettingDialog {
        this.componentSelected = components
        return this
    }

    /**
     * Sets the same public `consumer` property and returns this dialog, so it can be chained with
     * the other setters.
     */
    fun setConsumer(consumer: ((TaskRepeatSettingByDataEnum?, ArrayList<TaskComponentEnum>) -> Unit)?): TaskRepeatSettingDialog {
        this.consumer = consumer
        return this
    }

}

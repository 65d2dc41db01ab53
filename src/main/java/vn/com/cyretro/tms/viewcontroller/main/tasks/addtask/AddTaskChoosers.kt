package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseKanbanDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.SubTaskAdapter

/**
 * Chọn người thực hiện (implementer = true) hoặc người liên quan của một công việc trong dự án
 */
fun Fragment.showChooseMember(
    implementer: Boolean,
    task: TaskDetailEntity?,
    projectID: Int?,
    onImplementer: (Member?) -> Unit,
    onRelate: (ArrayList<Member>) -> Unit
) {
    ImplementAndRelateDialog().apply {
        chooseImplementerMode = implementer
        taskDetail = task
        currentMember = task?.assignee
        projectId = projectID
        relatePeopleList = task?.peopleRelate
        selectImplementerConsumer = onImplementer
        selectRelatePeopleConsumer = onRelate
    }.show(parentFragmentManager)
}

/**
 * Chọn cột kanban trong các cột của dự án
 */
fun Fragment.showChooseKanban(kanbans: ArrayList<KanbansItem>?, kanbanID: Int?, onChosen: (KanbansItem) -> Unit) {
    if (kanbans.isNullOrEmpty()) return
    val listData = ArrayList(kanbans.map {
        ObjectPopup(option = it.columnName, code = it.kanbanID, isSelected = it.kanbanID == kanbanID)
    })
    ChooseKanbanDialog(listData, null) { _, index -> onChosen(kanbans[index]) }.show(parentFragmentManager)
}

/**
 * Danh sách công việc con của [task] trên [rcv], bắt đầu bằng một dòng trống để nhập
 */
fun Fragment.initSubTaskList(
    rcv: RecyclerView,
    task: TaskDetailEntity,
    onAction: (TaskDetailEntity?, SubTaskActionEnum, Int) -> Unit
): SubTaskAdapter = SubTaskAdapter(
    requireContext(),
    arrayListOf(TaskDetailEntity.createDefaultTask().apply { shouldBeFocus = false }),
    onAction
).also {
    it.taskDetailEntity = task
    rcv.layoutManager = LinearLayoutManager(context)
    rcv.adapter = it
}

/**
 * Công việc con cuối đã có tên: thêm một dòng trống
 */
fun SubTaskAdapter.addEmptyRow() {
    if (items?.lastOrNull()?.taskName.isNullOrBlank().not()) {
        items?.add(TaskDetailEntity.createDefaultTask())
        notifyItemInserted((items?.size ?: 1) - 1)
    }
}

/**
 * Hiển thị dự án, cột, người thực hiện, người liên quan và thời hạn của [task]
 */
fun Fragment.showTaskFields(task: TaskDetailEntity) {
    val root = view ?: return
    root.findViewById<TextView>(R.id.tvProjectName).text = task.projectName ?: getString(R.string.choose_project)
    root.findViewById<TextView>(R.id.tvKanbanName).text = task.kanbanName ?: ""
    root.findViewById<TextView>(R.id.tvAssignee).text = task.assigneeName ?: getString(R.string.implementer)
    root.findViewById<TextView>(R.id.tvRelate).text = task.peopleRelate?.takeIf { it.isNotEmpty() }
        ?.joinToString(", ") { it.fullName ?: "" } ?: getString(R.string.select_relate_people)
    root.findViewById<TextView>(R.id.tvDueDate).text = task.timeRange?.endDate?.let {
        listOfNotNull(task.getTextStartDate(), task.getTextEndDate()).joinToString(" - ")
    } ?: getString(R.string.due_date)
}

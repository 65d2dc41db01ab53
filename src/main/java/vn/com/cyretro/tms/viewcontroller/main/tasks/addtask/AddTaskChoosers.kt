package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import androidx.fragment.app.Fragment
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseKanbanDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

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

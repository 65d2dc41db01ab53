package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import java.util.ArrayList

import vn.com.cyretro.tms.entity.kanban.KanbansItem

class KanbanLoadHandler(private val task: DialogAddDraftTask) : (ArrayList<KanbansItem>) -> Unit {
    /**
     * Gán danh sách kanban cho dự án và chọn kanban đầu tiên
     */
    override fun invoke(kanbans: ArrayList<KanbansItem>) {
        task.taskItem.project?.kanbans = kanbans
        task.taskItem.kanbanID = kanbans.firstOrNull()?.kanbanID
        task.taskItem.kanbanName = kanbans.firstOrNull()?.columnName
        task.chooseKanban()
    }
}

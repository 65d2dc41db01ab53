package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.customview.recyclerviews.Model

data class TaskChecklistEntity(
    var IsChecked: Boolean = false,
    var ContentChecklist: String = "",
    var SortOrder: Int = 1,
    ) : Model() {
    @Transient
    var isSelect: Boolean? = null
}

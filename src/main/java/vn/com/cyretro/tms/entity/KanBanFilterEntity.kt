package vn.com.cyretro.tms.entity

import java.util.ArrayList

import vn.com.cyretro.tms.entity.filter.CreateDateFilterEntity
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.entity.filter.StartDateFilterEntity
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class KanBanFilterEntity(title: String, body: String,type:Int,listTag : ArrayList<TaskTagEntity>,customFieldList: ArrayList<CustomFieldFilter>) {
    var title: String = title
    var body: String = body
    var type: Int = type
    var listTag : ArrayList<TaskTagEntity> = listTag
    var endDate: String? = null
    var customFieldList: ArrayList<CustomFieldFilter>? = customFieldList
    var CreateDate : CreateDateFilterEntity? = null
    var StartDate : StartDateFilterEntity? = null
    var DueDate  : DueDateFilterEntity? = null
}

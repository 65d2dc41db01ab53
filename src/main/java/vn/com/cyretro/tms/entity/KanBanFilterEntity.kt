/*
 * Collects filter criteria: title, body, a type code, selected tags and custom fields arrive
 * through the constructor, while the end date and the three date-range filters start null and are
 * set afterwards.
 */
package vn.com.cyretro.tms.entity

import java.util.ArrayList

import vn.com.cyretro.tms.entity.filter.CreateDateFilterEntity
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.entity.filter.StartDateFilterEntity
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so instances compare by identity; unannotated properties serialize under their
 * own names.
 */
class KanBanFilterEntity(title: String, body: String,type:Int,listTag : ArrayList<TaskTagEntity>,customFieldList: ArrayList<CustomFieldFilter>) {
    var title: String = title
    var body: String = body
    var type: Int = type
    var listTag : ArrayList<TaskTagEntity> = listTag
    var endDate: String? = null
    var customFieldList: ArrayList<CustomFieldFilter>? = customFieldList
    @SerializedName("CreateDate") var createDate : CreateDateFilterEntity? = null
    @SerializedName("StartDate") var startDate : StartDateFilterEntity? = null
    @SerializedName("DueDate") var dueDate  : DueDateFilterEntity? = null
}

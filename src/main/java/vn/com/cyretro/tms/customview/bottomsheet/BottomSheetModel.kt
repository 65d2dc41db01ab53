package vn.com.cyretro.tms.customview.bottomsheet

import java.io.Serializable
import java.util.Calendar

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

data class BottomSheetModel(
    var title: String? = null,
    var detail: String? = null,
    var icon: Int? = null,
    var iconSelect: Int? = null,
    var value: Int? = null,
    var key: String? = null,
    var isSelected: Boolean = false,
    override var type: Int = EBottomSheetType.TEXT.code,
    var color: Int = 0,
    var typeCustom: ETypeCustom? = null,
    var remindTask: RemindTask? = null,
    var EndDate: Calendar?= null,
    var endHour: Int?= null,
    var endMinutes: Int?= null,
    var taskDetailEntity :TaskDetailEntity?=null,
) : Model(type), Serializable {

}

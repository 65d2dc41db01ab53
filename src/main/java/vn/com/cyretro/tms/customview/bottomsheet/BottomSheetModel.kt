/*
 * Holds one row of a bottom sheet list as a mutable, serializable record, and passes its view type
 * to the recycler view base Model. Each secondary constructor delegates to the primary one, so the
 * init block runs after every constructor and fills in value.
 */
package vn.com.cyretro.tms.customview.bottomsheet

import java.io.Serializable
import java.util.Calendar

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * Only these primary parameters take part in the generated equals, copy and toString, and type is
 * forwarded unchanged to Model.
 */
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
    var valueCode: Int? = null,
    var status: Int? = null,
) : Model(type), Serializable {
    /**
     * This runs once, at construction, so later changes to valueCode or status do not update
     * value. A non-null value wins: value 5 with valueCode 3 stays 5, while value null with
     * valueCode null and status 2 becomes 2.
     */
    init {
        // valueCode / status are other names the screens give the value
        if (value == null) value = valueCode ?: status
    }

    // The screens name the same fields differently; each constructor below maps one naming onto the fields above

    constructor(mTitle: String?, mKey: String?, isSelected: Boolean, mTypeClick: Int, mType: ETypeCustom?) :
            this(title = mTitle, key = mKey, isSelected = isSelected, type = mTypeClick, typeCustom = mType)

    /**
     * This constructor never sets value directly, so value is filled from valueCode by the init
     * block, for example valueCode 3 gives value 3.
     */
    constructor(title: String?, description: String?, valueCode: Int?, typeView: Int, typeCustom: ETypeCustom?) :
            this(title = title, detail = description, valueCode = valueCode, type = typeView, typeCustom = typeCustom)

    /**
     * Only name and eBottomSheetType are required here, and callers usually pass the rest by name.
     */
    constructor(name: String?, detail: String? = null, icon: Int? = null, selectedIcon: Int? = null, value: Int? = null, key: String? = null,
                active: Boolean = false, eBottomSheetType: Int, activeColor: Int = 0, typeCustom: ETypeCustom? = null,
                remindTask: RemindTask? = null, taskDetailEntity: TaskDetailEntity? = null) :
            this(title = name, detail = detail, icon = icon, iconSelect = selectedIcon, value = value, key = key, isSelected = active,
                type = eBottomSheetType, color = activeColor, typeCustom = typeCustom, remindTask = remindTask, taskDetailEntity = taskDetailEntity)
}

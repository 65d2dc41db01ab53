package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * Act: Action của các dialog, bottomsheet trong Tabcontent task
 */
class ActionListFragmentEvent(type: Int, entity: TaskDetailEntity) {
    /**
     * [entity]: Task hiện tại
     * [type]: loại act
     * [dateTime]: Thời gian trong popup thiết lập thời gian
     */
    var type: Int = STATUS_TASK
    var entity: TaskDetailEntity
    var dateTime: RangeDateTimeEntity? = null

    init {
        this.type = type
        this.entity = entity
    }

    constructor(type: Int, entity: TaskDetailEntity, dateTime: RangeDateTimeEntity) : this(
        type,
        entity
    ) {
        this.dateTime = dateTime
    }

    companion object {
        const val STATUS_TASK = 1
        const val ASSIGNEE = 2
        const val CALENDAR = 3
        const val RELATE = 4
    }
}

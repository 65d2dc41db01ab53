package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

/**
 * create event when add, remove tag
 */
class AddTagEvent(val taskId: Int? = null, var tag: TaskTagEntity? = null,var isAdd: Boolean = false)

/*
 * Holds an optional list of file models and an optional integer screen type.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.files.FileModel

data class EventCropImageByAddTaskScreen(
    var arrFileFolder: ArrayList<FileModel>? = null,
    var typeScreen: Int? = null
)

/*
 * Holds a task's name, level and ID, filled from JSON by Gson.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Only taskID is renamed; Name and Level match JSON keys as written.
 */
data class DataObject(

        /**
         * Tên công việc
         */
        var Name: String? = null,

        var Level: Int? = null,

        @SerializedName("TaskID") var taskID: Int? = null
)

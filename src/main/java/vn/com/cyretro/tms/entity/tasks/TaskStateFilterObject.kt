package vn.com.cyretro.tms.entity.tasks

import androidx.annotation.Keep

@Keep
data class TaskStateFilterObject(
    var StateName:String? = null,
    var StateKey:Int? = null
)

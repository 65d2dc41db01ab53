/*
 * Request parameters pairing a task ID with a checklist string.
 */
package vn.com.cyretro.tms.entity.checklist

import com.google.gson.annotations.SerializedName

data class SaveProportionCheckListParam (
    @SerializedName("TaskID") var taskId : Int ?= null,
    var Checklist : String ?= null,
)

/*
 * Holds one task's ID, name and checklist text for Gson, which fills checkList from the JSON key
 * "CheckList".
 */
package vn.com.cyretro.tms.entity.checklist

import com.google.gson.annotations.SerializedName

data class TaskEntity(
    var TaskID: Int? = null,
    var TaskName: String? = null,
    @SerializedName("CheckList") var checkList: String? = null,
)

/*
 * Pairs a task state's display name with its integer key.
 */
package vn.com.cyretro.tms.entity.tasks

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TaskStateFilterObject(
    @SerializedName("StateName") var stateName:String? = null,
    @SerializedName("StateKey") var stateKey:Int? = null
)

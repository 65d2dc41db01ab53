/*
 * Checklist item for Gson; IsChecked and ContentChecklist set the JSON keys, while SortOrder uses
 * its own name.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.customview.recyclerviews.Model
import com.google.gson.annotations.SerializedName

data class TaskChecklistEntity(
    @SerializedName("IsChecked") var isChecked: Boolean = false,
    @SerializedName("ContentChecklist") var contentChecklist: String = "",
    var SortOrder: Int = 1,
    ) : Model() {
    /**
     * Gson skips transient fields, so this flag stays out of the JSON.
     */
    @Transient
    var isSelect: Boolean? = null
}

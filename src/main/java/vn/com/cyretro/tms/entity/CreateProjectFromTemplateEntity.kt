/*
 * Holds two nullable integer option lists that Gson writes under the keys DuplicateProjectOption
 * and DuplicateProjectTaskOption.
 */
package vn.com.cyretro.tms.entity

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class CreateProjectFromTemplateEntity(
    @SerializedName("DuplicateProjectOption") var duplicateProjectOption: ArrayList<Int>? = null,
    @SerializedName("DuplicateProjectTaskOption") var duplicateProjectTaskOption: ArrayList<Int>? = null
)

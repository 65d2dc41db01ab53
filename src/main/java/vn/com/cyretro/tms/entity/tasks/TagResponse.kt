/*
 * Gson-mapped reply that carries the IsReload flag as isReload.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

class TagResponse(
    @SerializedName("IsReload") var isReload: Boolean
) {
}

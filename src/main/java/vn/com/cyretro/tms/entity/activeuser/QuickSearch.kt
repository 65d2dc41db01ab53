/*
 * Gson object nested in ActiveUserParam that pairs a SearchValue with a list of Columns, both
 * nullable.
 */
package vn.com.cyretro.tms.entity.activeuser

import com.google.gson.annotations.SerializedName

data class QuickSearch (@SerializedName (value = "SearchValue") val searchValue: String? = null,
                        @SerializedName (value = "Columns") val columns: List<String>? = null)

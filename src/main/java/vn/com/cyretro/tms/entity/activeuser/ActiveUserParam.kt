/*
 * Describes a paged active-user query that Gson serializes to JSON, mapping each property to a
 * capitalized key such as PageIndex and nesting QuickSearch as its own object.
 */
package vn.com.cyretro.tms.entity.activeuser

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so callers set only the criteria they need.
 */
data class ActiveUserParam (@SerializedName (value = "DetailFilter")val detailFilter : String? = null,
                                                                 @SerializedName (value = "PageSize")val pageSize : Int? = null,
                                                                 @SerializedName (value = "Filter")val filter : String? = null,
                                                                 @SerializedName (value = "QuickSearch")val quickSearch : QuickSearch? = null,
                                                                         @SerializedName (value = "Sort")val sort : String? = null,
                                                                         @SerializedName (value = "PageIndex")val pageIndex : Int? = null)

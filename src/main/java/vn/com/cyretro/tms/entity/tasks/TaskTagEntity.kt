/*
 * Tag record that Gson fills from capitalized JSON keys, and that also serves as a list Model.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.customview.recyclerviews.Model
import com.google.gson.annotations.SerializedName

/**
 * SortOrder has no SerializedName, so Gson matches its own name; transient isSelected is skipped
 * by Gson.
 */
data class TaskTagEntity(
    @SerializedName("TagID") var tagID:Int? = 0,
    @SerializedName("TagName") var tagName:String? = null,
    @SerializedName("TextColor") var textColor:String? = null,
    @SerializedName("TagColor") var tagColor:String? = null,
    var SortOrder:Int? = null,
    @SerializedName("State") var state:Int? = null,
    @Transient
    var isSelected: Boolean = false ): Model()

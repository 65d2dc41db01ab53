/*
 * Wraps the tag list that Gson reads from the JSON key PageData.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

class TaskTagResponse (
    @SerializedName("PageData") var pageData:ArrayList<TaskTagEntity>? = null)

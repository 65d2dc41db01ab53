/*
 * A user's name, avatar, time and map position, as Gson maps them from JSON keys.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Avatar has no SerializedName, so Gson matches the key Avatar exactly.
 */
data class TaskValueEntity(
    var Avatar:String? = null,
    @SerializedName("FullName") var fullName:String? = null,
    @SerializedName("Latitude") var latitude:Double? = null,
    @SerializedName("Longitude") var longitude:Double? = null,
    @SerializedName("Time") var time:String? = null,
    @SerializedName("UserID") var userID:String? = null
)

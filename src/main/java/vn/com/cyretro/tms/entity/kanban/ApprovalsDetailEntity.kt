/*
 * Summarises approval progress, read from JSON keys named like its properties.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and absent flag keys
 * stay false.
 */
data class ApprovalsDetailEntity(
    @SerializedName(value = "numApproveOrReject")
    val numApproveOrReject: Int? = null,
    @SerializedName(value = "isDone")
    val isDone: Boolean? = false,
    @SerializedName(value = "sumPeople")
    val sumPeople: Int? = null,
    @SerializedName(value = "isReject")
    val isReject: Boolean? = false,
    @SerializedName(value = "isApproved")
    val isApproved: Boolean? = false,
)

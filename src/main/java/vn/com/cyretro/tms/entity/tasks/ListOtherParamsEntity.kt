/*
 * Holds two optional task values, a status text and a numeric status.
 */
package vn.com.cyretro.tms.entity.tasks

/**
 * Both fields are mutable and default to null when omitted.
 */
data class ListOtherParamsEntity(var Status: String? = null,
                                 var TaskStatus: Int? = null)

/*
 * Wraps the project report response, where each of the four sections arrives as a list of lists
 * that Gson maps to the item classes.
 */
package vn.com.cyretro.tms.entity.kanban.reporttaskbyproject

import com.google.gson.annotations.SerializedName

/**
 * ResourceAllocation keeps untyped Any? elements, so its inner values come out as Gson's generic
 * maps, lists, strings or numbers.
 */
data class DataReportTaskByProjectEntity(
    @SerializedName("TaskByTime")
    val taskByTime:List<List<TaskByTimeItemItem>>? = null,
    @SerializedName("Elisenhower")
    val elisenhower: List<List<ElisenhowerItemItem>>? = null,
    @SerializedName("ResourceAllocation")
    val resourceAllocation: List<List<Any?>>? = null,
    @SerializedName("CountTaskByUser")
    val countTaskByUser: List<List<CountTaskByUserItemItem>>? = null
)

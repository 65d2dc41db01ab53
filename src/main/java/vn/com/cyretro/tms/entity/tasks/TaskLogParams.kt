/*
 * Mutable data holder with three nullable fields, each defaulting to null.
 */
package vn.com.cyretro.tms.entity.tasks

data class TaskLogParams (
    var TaskID:Int?=null,
    var MaxTime:String?=null,
    var TypeLog:Int?=null
)

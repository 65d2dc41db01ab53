/*
 * Request body that sends a list of TaskWeight entries under ListTask.
 */
package vn.com.cyretro.tms.entity.tasks

data class SaveTaskWeightParam(
    val ListTask: ArrayList<TaskWeight>
)

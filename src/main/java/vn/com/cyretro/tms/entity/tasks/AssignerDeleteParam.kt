/*
 * Carries a list of task IDs, written under the key ListTaskID.
 */
package vn.com.cyretro.tms.entity.tasks

data class AssignerDeleteParam(
    var ListTaskID: List<Int>? = null,
)

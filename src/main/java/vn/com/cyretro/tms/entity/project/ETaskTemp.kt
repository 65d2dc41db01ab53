/*
 * Gives each part of a task, from its name to its base detail, a code from 1 to 13 in declaration
 * order.
 */
package vn.com.cyretro.tms.entity.project

enum class ETaskTemp constructor(
    var code:Int
) {
    TaskName(1),
    TaskDescription(2),
    TaskChild(3),
    TaskAttachment(4),
    TaskTag(5),
    TaskImportance(6),
    TaskAssignee(7),
    TaskChecklist(8),
    TaskFinishDate(9),
    TaskRepeat(10),
    TaskRemind(11),
    TaskRelevant(12),
    TaskBaseDetail(13)
}

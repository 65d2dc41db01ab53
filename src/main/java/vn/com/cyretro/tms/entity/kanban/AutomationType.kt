/*
 * Lists the automation kinds, each paired with a fixed integer code.
 */
package vn.com.cyretro.tms.entity.kanban

enum class AutomationType(val code: Int) {
    Assign(1),
    ChangeStatus(2),
    SendApproval(3),
    AttachTag(4),
    Process(5)
}

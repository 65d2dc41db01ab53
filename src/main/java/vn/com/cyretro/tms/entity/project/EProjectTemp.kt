package vn.com.cyretro.tms.entity.project

/** What a project template copies (codes stored in Project.duplicateProjectOption). */
enum class EProjectTemp constructor(
    var code: Int
) {
    Setting(1),
    Kanbans(2),
    Roles(3),
    Members(4),
    KanbanSettingAutomatic(5),
    Task(6)
}

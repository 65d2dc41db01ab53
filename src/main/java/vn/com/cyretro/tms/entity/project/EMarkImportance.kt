package vn.com.cyretro.tms.entity.project

/** Eisenhower quadrants of a project's tasks, by MarkImportance (as TaskImportanceEnum.codeInt). */
enum class EMarkImportance(val value: Int) {
    NONE(0),
    IMPORTANCE(1),
    URGENCY(2),
    BOTH(3)
}

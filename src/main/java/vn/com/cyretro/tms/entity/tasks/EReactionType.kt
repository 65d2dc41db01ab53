/*
 * Maps four reaction kinds to the integer codes one through four.
 */
package vn.com.cyretro.tms.entity.tasks

/**
 * Loại reaction
 */
enum class EReactionType(val value: Int) {
    LIKE(1),
    LOVE(2),
    HAHA(3),
    WOW(4)
}

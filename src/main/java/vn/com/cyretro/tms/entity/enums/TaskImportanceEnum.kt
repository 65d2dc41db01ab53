/*
 * Maps importance levels 0 to 3 to constants.
 */
package vn.com.cyretro.tms.entity.enums

enum class TaskImportanceEnum(val code: String, val codeInt: Int) {
    NORMAL("NORMAL", 0),
    IMPORTANCE("IMPORTANCE", 1),
    URGENT("URGENT", 2),
    URGENT_IMPORTANCE("URGENT_IMPORTANCE", 3);

    companion object {
        fun enumOf(codeInt: Int?): TaskImportanceEnum? {
            for (enum in values()) {
                if (enum.codeInt == codeInt) return enum
            }
            // Unmatched or null codes give NORMAL, so the result is never actually null; enumOf(7)
            // returns NORMAL.
            return NORMAL
        }
    }
}

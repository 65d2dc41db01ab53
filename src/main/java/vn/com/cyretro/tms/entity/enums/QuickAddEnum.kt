/*
 * Maps the three quick-add kinds (task, project, department) to integer codes 1 to 3, and back
 * through enumOf.
 */
package vn.com.cyretro.tms.entity.enums

enum class QuickAddEnum(val code: String, val codeInt: Int) {
    TASK("TASK", 1),
    PROJECT("PROJECT", 2),
    DEPARTMENT("DEPARTMENT", 3);

    companion object {
        fun enumOf(codeInt: Int?): QuickAddEnum? {
            for (enum in values()) {
                if (enum.codeInt == codeInt) return enum
            }
            // A null or unmatched code, such as 4, gives null.
            return null
        }
    }
}

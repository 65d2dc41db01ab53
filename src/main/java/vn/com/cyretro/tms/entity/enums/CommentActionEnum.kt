/*
 * Lists comment actions, each with a string code and a number from 1 to 4.
 */
package vn.com.cyretro.tms.entity.enums

enum class CommentActionEnum(val code: String, val codeInt: Int) {
    REPLY("REPLY", 1),
    EDIT("EDIT", 2),
    COPY("COPY", 3),
    DELETE("DELETE", 4);

    companion object {
        /**
         * Scans the values for a matching codeInt, so a null or unknown number such as 5 returns
         * null.
         */
        fun enumOf(action: Int?): CommentActionEnum? {
            return values().find { it.codeInt == action }
        }
    }
}

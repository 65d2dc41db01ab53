/*
 * Display-type codes held as the strings "0" to "3" rather than as Ints.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumDisplayType(val displayType: String) {
    NOT_DISPLAY("0"),

    LAST_PARENT("1"),

    LEVEL1_PARENT("2"),

    ALL_PARENT_LEVEL("3"),
}

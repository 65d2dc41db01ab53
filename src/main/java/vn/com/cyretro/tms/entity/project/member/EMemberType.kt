/*
 * Row kinds for member lists, each with an integer code.
 */
package vn.com.cyretro.tms.entity.project.member

enum class EMemberType(val code: Int) {
    MEMBER_ITEM(1),
    MEMBER_NOTHING(2)
}

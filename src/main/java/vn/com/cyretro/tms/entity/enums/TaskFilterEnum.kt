/*
 * Four task filter kinds, each with a code equal to its constant's name.
 */
package vn.com.cyretro.tms.entity.enums

enum class TaskFilterEnum(val code: String) {
    IMPLEMENTER("IMPLEMENTER"),
    TAG("TAG"),
    DUE_DATE("DUE_DATE"),
    STATUS("STATUS")
}

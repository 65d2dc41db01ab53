/*
 * Lists three importance filters, each paired with an integer code in value.
 */
package vn.com.cyretro.tms.entity.notification

enum class EMarkImportance(val value: Int) {
    Importance(1),
    URGENT(2),
    ALL(3)
}

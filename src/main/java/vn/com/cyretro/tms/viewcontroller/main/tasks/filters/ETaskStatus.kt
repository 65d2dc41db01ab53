/*
 * Enumerates task status filters, each holding an integer code from zero to two.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

enum class ETaskStatus(val value : Int) {
    ALL(0),
    ACTIVE(1),
    ARCHIVE(2)
}

/*
 * Two member-choice options, each paired with a fixed integer code starting at zero.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

enum class EChooseMember(val value: Int) {
    IMPLEMENTED(0),
    RELATED(1)
}

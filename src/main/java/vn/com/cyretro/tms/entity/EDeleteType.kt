/*
 * Gives each deletable kind a fixed integer code: project is 1 and task is 2.
 */
package vn.com.cyretro.tms.entity

enum class EDeleteType(val code: Int) {
    PROJECT(1),
    TASK(2)
}

/*
 * Three date kinds, each paired with a fixed integer code from zero to two.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

enum class ETypeDate(val value: Int) {
    START_DATE(0),
    DUE_DATE(1),
    CREATE_DATE(2)
}

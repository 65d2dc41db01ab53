/*
 * Three item positions, each with an integer key from 0 to 2.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject

enum class ProportionEnum(val key:Int) {
    LEFT_ITEM(0),
    MIDDLE_ITEM(1),
    RIGHT_ITEM(2),
}

/*
 * Task status filter values; the codes run 0, 1, 3.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

enum class EStatusTask(val status: Int) {
    ALL(0), INCOMPLETE(1), COMPLETED(3)
}

/*
 * A reusable callback that takes no arguments and does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

object NoOpCallback : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {}
}

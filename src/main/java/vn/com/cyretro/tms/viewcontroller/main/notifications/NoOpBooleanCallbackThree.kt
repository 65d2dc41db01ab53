/*
 * Singleton Boolean callback that ignores its argument and does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

object NoOpBooleanCallbackThree : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {

    }
}

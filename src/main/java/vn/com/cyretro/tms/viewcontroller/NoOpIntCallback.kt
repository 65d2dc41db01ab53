/*
 * Shared (Int) -> Unit callback that ignores its argument, usable wherever a handler is required.
 */
package vn.com.cyretro.tms.viewcontroller

object NoOpIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {
        // No-op
    }
}

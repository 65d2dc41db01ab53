/*
 * Shared (Boolean) -> Unit callback that ignores its argument, usable wherever a handler is
 * required.
 */
package vn.com.cyretro.tms.viewcontroller

object NoOpBooleanCallback : (Boolean)->Unit{
    override fun invoke(value: Boolean) {
        // No-op
    }

}

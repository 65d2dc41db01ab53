/*
 * Reports true to the callback and only then sets the shared flag to true, so the callback still
 * sees the earlier flag value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.concurrent.atomic.AtomicReference

class EndDateDoneCallbackAction(
	private val callback: (Boolean) -> Unit,
	private val flag: AtomicReference<Boolean?>,
) : () -> Unit {
	override fun invoke() {
		callback.invoke(true)
		flag.set(true)
	}
}

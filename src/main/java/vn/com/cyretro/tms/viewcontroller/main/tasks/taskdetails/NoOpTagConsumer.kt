/*
 * Tag consumer that ignores every tag; the shared instance saves creating a new one each time.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class NoOpTagConsumer : (TaskTagEntity?) -> Unit {
	override fun invoke(tag: TaskTagEntity?) {
	}

	companion object {
		val instance = NoOpTagConsumer()
	}
}

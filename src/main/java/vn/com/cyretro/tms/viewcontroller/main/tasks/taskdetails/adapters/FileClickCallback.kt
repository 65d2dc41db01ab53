/*
 * Wraps a nullable file callback as a plain function, and invoking it does nothing when the
 * callback is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import vn.com.cyretro.tms.entity.files.FileModel

class FileClickCallback(private val callback: ((FileModel) -> Unit)?) : (FileModel) -> Unit {

    override fun invoke(file: FileModel) {
        callback?.invoke(file)
    }
}

/*
 * Adapter that passes a chosen list of image files straight back to the dialog's
 * onChooseImageDone.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.files.FileModel

class ChooseImageRef(private val task: DialogAddTask) : (ArrayList<FileModel>) -> Unit {

    override fun invoke(files: ArrayList<FileModel>) {
        task.onChooseImageDone(files)
    }
}

/*
 * Adapts the fragment's onChooseImageDone handler into a function value that takes the chosen file
 * list and forwards it unchanged.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.files.FileModel

class ChooseImageDoneReferenceAction(val fragment: TaskDetailFragment) :
    (ArrayList<FileModel>) -> Unit {
    fun dispatchChooseImageDone(files: ArrayList<FileModel>) {
        fragment.onChooseImageDone(files)
    }

    override fun invoke(p1: ArrayList<FileModel>) {
        dispatchChooseImageDone(p1);
    }
}

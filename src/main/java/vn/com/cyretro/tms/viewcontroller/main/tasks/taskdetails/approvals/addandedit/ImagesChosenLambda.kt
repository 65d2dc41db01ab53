/*
 * Done callback for the image-chooser dialog, which passes the chosen FileModel list straight to
 * the fragment's updateListFile.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.entity.files.FileModel

class ImagesChosenLambda(
    private val fragment: ApprovalAddAndEditFragment
) : (ArrayList<FileModel>) -> Unit {

    override fun invoke(p1: ArrayList<FileModel>) {
        onImagesChosen(p1)
    }

    fun onImagesChosen(listImages: ArrayList<FileModel>) {
        fragment.updateListFile(listImages)
    }
}

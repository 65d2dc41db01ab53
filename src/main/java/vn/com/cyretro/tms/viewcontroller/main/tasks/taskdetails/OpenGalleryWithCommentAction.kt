/*
 * Opens the gallery through the fragment with its first argument true and the IMAGE_COMMENT crop
 * type value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage

class OpenGalleryWithCommentAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun openGalleryWithComment() {
        fragment.openGallery(true, EnumEnableCropImage.IMAGE_COMMENT.type)
    }

    override fun invoke() {
        openGalleryWithComment();
    }
}

/*
 * Opens the gallery through the fragment with its first argument false and the IMAGE_NO_COMMENT
 * crop type value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage

class OpenGalleryWithoutCommentAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun openGalleryWithoutComment() {
        fragment.openGallery(false, EnumEnableCropImage.IMAGE_NO_COMMENT.type)
    }

    override fun invoke() {
        openGalleryWithoutComment();
    }
}

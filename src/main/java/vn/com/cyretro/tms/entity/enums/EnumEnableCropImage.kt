/*
 * Image-crop contexts, each tagged with an Int type code from 1 to 3.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumEnableCropImage(val type: Int) {
    IMAGE_NO_COMMENT(1),

    IMAGE_COMMENT(2),

    APPROVAL_TASK(3);
}

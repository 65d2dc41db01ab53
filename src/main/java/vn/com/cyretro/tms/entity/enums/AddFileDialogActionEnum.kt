/*
 * Lists three file sources, each with a string code and a number from 1 to 3.
 */
package vn.com.cyretro.tms.entity.enums

enum class AddFileDialogActionEnum(val code: String, val codeInt: Int) {
    CAMERA("CAMERA", 1),
    GALLERY("GALLERY", 2),
    DOCUMENT("DOCUMENT",3),
}

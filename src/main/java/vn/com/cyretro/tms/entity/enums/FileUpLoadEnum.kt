/*
 * Defines upload sources with string and integer codes; enumOf maps an integer code back to its
 * constant.
 */
package vn.com.cyretro.tms.entity.enums

/**
 * Loại tải file lên
 */
enum class FileUpLoadEnum(val code: String, val codeInt: Int) {
    CAMERA("CAMERA", 1),    //Camera
    GALLERY("GALLERY", 2),  // Galerry
    DOCUMENT("DOCUMENT", 3); //Document
    companion object {
        fun enumOf(codeInt:Int?): FileUpLoadEnum?{
            for (fae in FileUpLoadEnum.values()){
                val value = fae.codeInt
                // A null or unknown code matches nothing, so enumOf returns null.
                if (codeInt != null && value == codeInt)return fae
            }
            return null
        }
    }
}

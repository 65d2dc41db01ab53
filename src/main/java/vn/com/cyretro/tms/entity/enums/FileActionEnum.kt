package vn.com.cyretro.tms.entity.enums

/**
 * Loại thao tác với file
 */
enum class FileActionEnum(val code: String, val codeInt: Int) {
    DOWNLOAD("DOWNLOAD", 1),     // Tải file về
    SHARE("SHARE", 2),           // Chia sẻ
    DELETE("DELETE", 3),         // xóa
    CROP_IMAGE("CROP_IMAGE", 4), // cắt ảnh
    HISTORY_APPROVAL("HISTORY_APPROVAL", 5);
            companion object {
        fun enumOf(codeInt:Int?):FileActionEnum?{
            for (fae in values()){
                val value = fae.codeInt
                if (codeInt != null && value == codeInt)return fae
            }
            return null
        }
    }
}

package vn.com.cyretro.tms.entity.files

/**
 * Mục đích: Liệt kê kiểu tải file
 */
enum class EFileType(val code: Int) {
    IMAGE(1),//1 : Ảnh
    FILE(2),//2: File
    CAMERA_IMAGE(3) //3: Camera
}

package vn.com.cyretro.tms.entity.enums

enum class EnumCropByTypeScreen(val type:Int){
    // 1: Màn hình nào xem ảnh vào crop
    // 2: Màn hình Chụp/ chọn ảnh từ Thư viện
    // 3: màn hình chụp/ chọn ảnh từ Camera
    FROM_IMAGE_DETAIL(1),
    FROM_GALLERY(2),
    FROM_CAMERA(3)
}

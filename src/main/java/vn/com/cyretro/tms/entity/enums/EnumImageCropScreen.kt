package vn.com.cyretro.tms.entity.enums

enum class EnumImageCropScreen(val navigateScreen: Int) {
    //Thể hiện crop sau khi nhấn Sửa ở ami image view màn hình thêm công việc
    //thể hiện crop sau khi nhấn Sửa ở ami image view màn hình xem chi tiết/ sửa công việc

    SCREEN_ADD_TASK(1),
    SCREEN_TASK_DETAIL(2),
    SCREEN_IMAGE_PREVIEW(3),
    SCREEN_APPROVAL_REQUEST(4)
}

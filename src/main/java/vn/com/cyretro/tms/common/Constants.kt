package vn.com.cyretro.tms.common

object Constants {
    /** Vai trò người thực hiện khi đổi người của công việc */
    const val ROLE_ASSIGN = 1

    /** Loại màn hình cột kanban: sửa cột (AddKanBanBottomSheet.EDIT) */
    const val TYPE_EDIT_COLUMN = 1
}

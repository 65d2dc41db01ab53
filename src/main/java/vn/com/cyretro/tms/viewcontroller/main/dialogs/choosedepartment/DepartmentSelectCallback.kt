package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment

import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

class DepartmentSelectCallback(
    private val dialog: DialogChooseDepartment
) : (DataDepartmentEntity) -> Unit {

    override fun invoke(department: DataDepartmentEntity) {
        // Gọi hàm xử lý với department đã chọn
        onDepartmentSelected(department)
    }

    private fun onDepartmentSelected(department: DataDepartmentEntity) {
        // Thực hiện hành động mong muốn khi chọn phòng ban
        dialog.consumer.invoke(department)

        // Đóng dialog sau khi chọn phòng ban
        dialog.dismissAllowingStateLoss()
    }
}

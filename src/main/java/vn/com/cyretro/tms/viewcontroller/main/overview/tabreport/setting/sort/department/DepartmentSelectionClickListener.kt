package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import android.view.View

import vn.com.cyretro.tms.entity.department.DepartmentEntity

// Toggles the department's selection and passes it on to the binder's consumer
class DepartmentSelectionClickListener(
    private val entity: DepartmentEntity,
    private val binder: SettingDepartmentViewBinder
) :
    (View) -> Unit {
    override fun invoke(it: View) {
        entity.isSelected = entity.isSelected != true
        binder.consumer(entity)
    }
}

/*
 * Applies a project filter chosen in a bottom sheet. It maps the selected value to the matching
 * EProjectStatus on the fragment, saves that filter as JSON, reloads and dismisses the sheet. For
 * the search option it also opens a department picker. When a department is picked, the picker
 * stores it on the fragment, caches it as JSON and reloads again with getData(true).
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.EProjectStatus
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment

class ProjectStatusFilterCallback(private val fragment: ProjectFragment) : (BottomSheetModel) -> Unit {
    override fun invoke(bottomSheetModel: BottomSheetModel) {
        onProjectStatusSelected(bottomSheetModel)
    }

    fun onProjectStatusSelected(bottomSheetModel: BottomSheetModel) {
        fragment.filterProjectDefault = bottomSheetModel
        // A value that matches no listed status leaves filterProject unchanged, but that filter is
        // still saved and reloaded below.
        when (bottomSheetModel.value) {
            EProjectStatus.ALL_PROJECT_TEAM.value -> {
                fragment.filterProject = EProjectStatus.ALL_PROJECT_TEAM
            }

            EProjectStatus.PROJECT_MY_TEAM.value -> {
                fragment.filterProject = EProjectStatus.PROJECT_MY_TEAM
            }

            EProjectStatus.PROJECT_CREATE.value -> {
                fragment.filterProject = EProjectStatus.PROJECT_CREATE
            }

            EProjectStatus.PROJECT_SEARCH.value -> {
                fragment.filterProject = EProjectStatus.PROJECT_SEARCH
                // The picker's consumer runs only after the user picks, so the search filter
                // triggers two reloads: one immediately below and one after the pick.
                DialogChooseDepartment(
                    currentDepartment = fragment.currentParentDepartment,
                    isFromProject = false,
                    consumer = { entity: DataDepartmentEntity? ->
                        fragment.currentParentDepartment = entity
                        AppPreferences.setString(
                            "CACHE_FILTER_DEPARTMENT_PROJECT_FRAGMENT",
                            entity?.toJson()
                        )
                        fragment.getData(true)
                    }
                ).show(fragment.parentFragmentManager, null)
            }
        }
        // The filter is saved for every selection, including the search option, before any
        // department is chosen.
        AppPreferences.setString(
            "CACHE_FILTER_PROJECT_BY_PROJECT_TEAM",
            fragment.filterProject.toJson()
        )
        fragment.getData()
        fragment.dialogFilterProjectBottomSheet?.dismissAllowingStateLoss()
    }
}

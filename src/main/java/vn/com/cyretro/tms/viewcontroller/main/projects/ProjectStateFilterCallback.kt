/*
 * Applies a project state chosen in a bottom sheet. It stores the choice and its value on the
 * fragment, reloads data, saves the value under "CACHE_FILTER_PROJECT" and dismisses the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.utils.AppPreferences

class ProjectStateFilterCallback(private val fragment: ProjectFragment) : (BottomSheetModel) -> Unit {
    override fun invoke(bottomSheetModel: BottomSheetModel) {
        onProjectStateSelected(bottomSheetModel)
    }

    fun onProjectStateSelected(bottomSheetModel: BottomSheetModel) {
        fragment.filterStateDefault = bottomSheetModel
        // The selected value must be non-null, because !! throws otherwise.
        fragment.status = bottomSheetModel.value!!
        fragment.getData()
        AppPreferences.setInt(
            "CACHE_FILTER_PROJECT",
            fragment.status
        )
        fragment.dialogFilterProjectBottomSheet?.dismissAllowingStateLoss()
    }
}

/*
 * Shows a quick-add menu with task and project entries, plus a department entry when the user has
 * the AddDepartment permission, and sends a tap to the matching create screen. initView builds the
 * item list once and hands it to the base sheet's adapter. The click listener reads the tapped
 * item's key, opens the matching screen, then dismisses this sheet. The optional department is
 * passed on unchanged to the project and department creators.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet

import android.view.View
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.SystemPermissionEnum
import vn.com.cyretro.tms.viewcontroller.department.adddepartment.AddDepartmentBottomSheetFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask

/**
 * isScreenDepartment only removes the task entry in initView; department may be null and is passed
 * as-is to AddProjectBottomSheet and AddDepartmentBottomSheetFragment.
 */
class AddNewBottomSheet(
    val isScreenDepartment: Boolean = false,
    var department: DataDepartmentEntity? = null,
) : BaseBottomSheet() {
    /**
     * Item keys set in initView and matched in the click listener; an item whose key matches none
     * of them only dismisses the sheet.
     */
    companion object {
        const val KEY_TASK = "KEY_TASK"
        const val KEY_PROJECT = "KEY_PROJECT"
        const val KEY_DEPARTMENT = "KEY_DEPARTMENT"
    }

    /**
     * The new sheet goes on the parent's fragment manager, not this sheet's own, so it survives
     * the dismissal that follows every click; any failure to show goes to the shared exception
     * handler.
     */
    private fun openAddProjectBottomSheet() {
        try {
            val dialogFragment = AddProjectBottomSheet(department)
            dialogFragment.show(
                parentFragmentManager, AddProjectBottomSheet::class.java.simpleName
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getClickListener(): ((model: BottomSheetModel, position: Int) -> Unit)? =
        { model, _ ->
            when (model.key) {
                // Tasks open in a separate activity rather than as a dialog, so no fragment
                // manager is involved.
                KEY_TASK -> AloneFragmentActivity.with(requireContext())
                    .start(DialogAddTask::class.java)

                KEY_PROJECT -> openAddProjectBottomSheet()

                KEY_DEPARTMENT -> {
                    // The new fragment's own tag is used as the transaction tag, and it is still
                    // null before show runs.
                    AddDepartmentBottomSheetFragment(department).apply {
                        show(
                            this@AddNewBottomSheet.parentFragmentManager, this.tag
                        )
                    }
                }
            }

            dismissAllowingStateLoss()
        }

    /**
     * The close icon only dismisses; the state-loss variant does not throw if the host has already
     * saved its state.
     */
    override fun getOnClickRight(): (() -> Unit)? =
        {
            this.dismissAllowingStateLoss()
        }

    override fun getTitleId(): Int = R.string.quick_add

    override fun getIconRightId(): Int = R.drawable.ic_close_g_24_v2

    override fun initView(rootView: View) {
        try {
            // Order matters: task must stay at index zero because the department-screen case below
            // removes the first item.
            val listItem = arrayListOf(
                BottomSheetModel(
                    getString(R.string.tab_task),
                    key = KEY_TASK,
                    type = EBottomSheetType.TEXT_WITH_ICON.code,
                    icon = R.drawable.ic_complete_24,
                ),
                BottomSheetModel(
                    getString(R.string.tab_project),
                    key = KEY_PROJECT,
                    type = EBottomSheetType.TEXT_WITH_ICON.code,
                    icon = R.drawable.ic_project_24,
                ),
            )
            if (MISACommon.hasSystemPermission(SystemPermissionEnum.AddDepartment)) {
                listItem.add(
                    BottomSheetModel(
                        getString(R.string.department),
                        key = KEY_DEPARTMENT,
                        type = EBottomSheetType.TEXT_WITH_ICON.code,
                        icon = R.drawable.ic_group_g_24,
                    )
                )
            }

            // Example: on the department screen with the permission, task, project, department
            // becomes project, department; the list always has at least two items, so removeFirst
            // never meets an empty list.
            if (isScreenDepartment) {
                listItem.removeFirst()
            }
            // The whole list is replaced at once, so a full data-set notification is used.
            adapter.setItems(listItem)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

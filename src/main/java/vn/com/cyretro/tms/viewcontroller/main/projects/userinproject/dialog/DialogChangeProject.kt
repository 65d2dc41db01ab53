/*
 * Shows a dialog for renaming a project and choosing its department. Text typed into the name
 * field is buffered in projectNameV2 and is written to the project only when Save is tapped. Save
 * then passes departmentEntity to consumer and closes the dialog. Picking a department opens
 * DialogChooseDepartment, which overwrites departmentEntity's ID and name in place and refreshes
 * the department label. The Save button stays disabled while the name field is empty.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.keyboard.KeyboardVisibilityEvent
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment

class DialogChangeProject(
    var project: Project? = null,
    var departmentEntity: DataDepartmentEntity? = null,
    var consumer: ((DataDepartmentEntity?) -> Unit)? = null
) : BaseDialogFragment() {
    var parentDepartment: DataDepartmentEntity? = null
    /**
     * Set once from the constructor's project and holds edits until Save, so Cancel leaves
     * project.projectName unchanged.
     */
    var projectNameV2: String? = project?.projectName

    override fun getLayoutId(): Int {
        return R.layout.dialog_change_project
    }

    override fun initView(view: View) {

    }

    override fun getLayoutWidth(): Int {
        // The dialog is as wide as the screen minus _50sdp.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Checks visibility first because hideKeyboard toggles the soft input, so calling it with
        // no keyboard shown could open one.
        if (KeyboardVisibilityEvent.isKeyboardVisible(requireActivity())) {
            hideKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the framework rebuilds the fragment with default constructor arguments,
        // so project and consumer are null. The dialog then closes instead of running without
        // data.
        if (savedInstanceState != null && project == null && consumer == null) {
            dismissAllowingStateLoss()
            return
        }
        try {
            // parentDepartment is built only when both the parent ID and a non-empty parent name
            // exist; otherwise it stays null when passed to DialogChooseDepartment.
            if (departmentEntity?.parentID != null && !departmentEntity?.parentName
                    .isNullOrEmpty()
            ) {
                parentDepartment = DataDepartmentEntity(
                    departmentName = departmentEntity?.parentName,
                    departmentID = departmentEntity?.parentID
                )
            }
            requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment).setText(projectNameV2)
            // Run once before the text listener is attached, so the Save state matches the initial
            // name; a null or empty name starts Save disabled.
            enableEditText()
            setTextParentDepartment()
            requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment).addTextChange { text ->
                enableEditText()
                projectNameV2 = text.toString()
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvCancel).onClick {
                projectNameV2 = project?.projectName
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlKanban).onClick {
                DialogChooseDepartment(parentDepartment, false, departmentEntity, object : ((DataDepartmentEntity?) -> Unit){
                    override fun invoke(departmentChoose: DataDepartmentEntity?) {
                        // Copies the choice into the existing departmentEntity. If
                        // departmentEntity is null the choice is dropped, and a null choice clears
                        // both fields.
                        departmentEntity?.departmentID = departmentChoose?.departmentID
                        departmentEntity?.departmentName = departmentChoose?.departmentName
                        setTextParentDepartment()
                    }

                }).show(parentFragmentManager, null)
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).onClick {
                // The buffered name is committed before the consumer runs, so the callback sees
                // the updated project.
                project?.projectName = projectNameV2
                consumer?.invoke(departmentEntity)
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun enableEditText() {
        // Save's enabled flag and alpha always change together: disabled at 0.5, enabled at 1.
        if (requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment).text.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).isEnabled = false
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).alpha = 0.5f
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).isEnabled = true
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).alpha = 1f
        }
    }

    /**
     * ẩn bàn phím tạm thời
     */
    private fun hideKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    internal fun setTextParentDepartment(){
        // Shows the current departmentName, or empty text when departmentEntity or its name is
        // null.
        requireView().findViewById<TextView>(R.id.tvNameKanban).text = departmentEntity?.departmentName
    }
}

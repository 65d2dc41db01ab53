/*
 * Shows a settings dialog that edits either a project's name and department, or a department's
 * name and parent department, and returns the chosen department through consumer on save.
 * onViewCreated picks one of these two modes from isFromUserInProject, relabels the shared layout,
 * fills the name field and wires the save, cancel and picker clicks. Typing in the name field runs
 * enableEditText, so save can only be clicked while the field has text. A pick from
 * DialogChooseDepartment updates departmentEntity and parentDepartment, and both label setters
 * read those fields. The constructor values must be set before the view is created, because
 * onViewCreated reads them once.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment

/**
 * The constructor values hold the dialog's state: project and departmentEntity are mutated in
 * place by the handlers below, and consumer receives departmentEntity when save is pressed.
 */
class DialogChooseParentDepartment(
    var isFromUserInProject: Boolean = false,
    var project: Project? = null,
    var departmentEntity: DataDepartmentEntity? = null,
    var consumer: ((DataDepartmentEntity?) -> Unit)? = null
) : BaseDialogFragment() {
    /**
     * This is built only from departmentEntity's parentID and parentName. It is reassigned only
     * when a pick carries both, so a pick without a parent keeps the earlier value.
     */
    var parentDepartment: DataDepartmentEntity? = null
    /**
     * This is read once, from the project given at construction. It holds the typed name until
     * save writes it back into project, and cancel resets it.
     */
    var projectNameV2 = project?.projectName
    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_parent_department
    }

    override fun initView(view: View) {
    }

    /**
     * Save is disabled and shown at half opacity while the name field is empty or null, and
     * restored at full opacity once it has text.
     */
    private fun enableEditText() {
        if (requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment).text.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).isEnabled = false
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).alpha = 0.5f
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).isEnabled = true
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).alpha = 1f
        }
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
    }

    /**
     * The picker row shows the current department's own name, or the placeholder string when no
     * department is set.
     */
    fun setTextNameProject() {
        requireView().findViewById<AppCompatTextView>(R.id.tvNameKanban).text =
            (departmentEntity?.departmentName ?: getString(R.string.no_select_department))
    }

    /**
     * The picker row shows the parent's name taken from departmentEntity, or the same placeholder
     * when parentName is null.
     */
    fun setTextParentDepartment() {
        requireView().findViewById<AppCompatTextView>(R.id.tvNameKanban).text =
            (departmentEntity?.parentName ?: getString(R.string.no_select_department))
    }

    /**
     * For example, on a 1080 px screen where 50sdp resolves to 130 px, the dialog is 950 px wide.
     */
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    /**
     * This does nothing when view is null, which can happen in onDismiss if the view is already
     * gone.
     */
    fun hideSoftKeyboard(view: View?, context: Context) {
        view?.let {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * The keyboard is hidden with mActivity, supplied by the base class, so the soft input does
     * not stay open after any kind of dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideSoftKeyboard(view, mActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception during setup goes to handleException, and every step after the failing one
        // is skipped, so some views may be left unlabelled or without click handlers.
        try {
            // The parent is seeded only when the ID is present and the name is non-empty. A blank
            // parentName leaves parentDepartment null.
            if (departmentEntity?.parentID != null && departmentEntity?.parentName?.isNotEmpty() == true) {
                parentDepartment = DataDepartmentEntity(
                    parentID = departmentEntity?.parentID,
                    parentName = departmentEntity?.parentName
                ).let {
                    it
                }
            }
            // With no department at creation, the picker row stays hidden for the dialog's whole
            // life, so its click handlers below can never run.
            if (departmentEntity != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvNameChooseDepartment)
                    .visible()
                requireView().findViewById<RelativeLayout>(R.id.rlKanban).visible()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvNameChooseDepartment).gone()
                requireView().findViewById<RelativeLayout>(R.id.rlKanban).gone()

            }
            // In project mode, the field edits the project name and the picker replaces the
            // department outright.
            if (isFromUserInProject) {
                requireView().findViewById<AppCompatTextView>(R.id.tvNameProject)
                    .setText(getString(R.string.name_department))
                requireView().findViewById<AppCompatTextView>(R.id.tvRedStart).setVisibility(View.VISIBLE)
                requireView().findViewById<AppCompatTextView>(R.id.tvNameChooseDepartment)
                    .setText(getString(R.string.add_project_department))
                requireView().findViewById<AppCompatTextView>(R.id.tvTitleDialog)
                    .setText(getString(R.string.setting_project))
                // The field is filled before enableEditText runs, so save starts enabled exactly
                // when the project already has a name.
                requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment)
                    .setText(projectNameV2)
                enableEditText()
                // Project mode tests departmentID here, while department mode tests parentID,
                // because parentDepartment carries only parent fields.
                if (parentDepartment?.departmentID != null) {
                    setTextParentDepartment()
                } else setTextNameProject()

                // Each keystroke updates projectNameV2 only. The project itself is not changed
                // until save.
                requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment)
                    .addTextChange { text ->
                        enableEditText()
                        projectNameV2 = text.toString()
                    }

                // Cancel puts projectNameV2 back to the project's current name, so edits made
                // before cancelling do not carry into the next save.
                requireView().findViewById<AppCompatTextView>(R.id.tvCancel).onClick {
                    projectNameV2 = project?.projectName
                    hideSoftKeyboard(view, mActivity)
                    dismissAllowingStateLoss()
                }
                // The current department and parent are passed to the picker so it can mark the
                // existing selection.
                requireView().findViewById<RelativeLayout>(R.id.rlKanban).onClick {
                    DialogChooseDepartment(
                        currentDepartment = departmentEntity,
                        isFromProject = false,
                        parentDepartmentEntity = parentDepartment,
                    ) {
                        // In project mode the picked department replaces departmentEntity
                        // entirely, including its own name and parent.
                        departmentEntity = it
                        if (departmentEntity?.parentID != null && departmentEntity?.parentName?.isNotEmpty() == true) {
                            parentDepartment = DataDepartmentEntity(
                                parentID = departmentEntity?.parentID,
                                parentName = departmentEntity?.parentName
                            ).let {
                                it
                            }
                        }
                        if (parentDepartment?.departmentID != null) {
                            setTextParentDepartment()
                        } else setTextNameProject()
                    }.show(
                        parentFragmentManager, null
                    )
                }
                // Save copies the typed name into the shared project object, then hands the
                // possibly replaced departmentEntity to consumer before dismissing.
                requireView().findViewById<AppCompatTextView>(R.id.tvSave).onClick {
                    project?.projectName = projectNameV2
                    hideSoftKeyboard(view, mActivity)
                    consumer?.invoke(departmentEntity)
                    dismissAllowingStateLoss()
                }
            } else {
                // In department mode, the field edits the department's name and the picker sets
                // its parent.
                requireView().findViewById<AppCompatTextView>(R.id.tvNameProject)
                    .setText(getString(R.string.input_department_name))
                requireView().findViewById<AppCompatTextView>(R.id.tvRedStart).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvNameChooseDepartment)
                    .setText(getString(R.string.choose_department_parent))
                requireView().findViewById<AppCompatTextView>(R.id.tvTitleDialog)
                    .setText(getString(R.string.setting_department))
                // A null departmentEntity leaves the field empty, so save starts disabled.
                requireView().findViewById<EditText>(R.id.edNameDepartment)
                    .setText(departmentEntity?.departmentName)
                enableEditText()
                // The parent's name is shown when a parent ID is known; otherwise the department's
                // own name or the placeholder is shown.
                if (parentDepartment?.parentID != null) {
                    setTextParentDepartment()
                } else setTextNameProject()

                // Typed text goes straight into departmentEntity on each keystroke. Because
                // departmentEntity may be the caller's instance, the new name is already in it
                // when consumer runs.
                requireView().findViewById<AppCompatEditText>(R.id.edNameDepartment)
                    .addTextChange { text ->
                        enableEditText()
                        departmentEntity?.departmentName = text.toString()
                    }

                requireView().findViewById<AppCompatTextView>(R.id.tvCancel).onClick {
                    hideSoftKeyboard(view, mActivity)
                    dismissAllowingStateLoss()
                }
                requireView().findViewById<RelativeLayout>(R.id.rlKanban).onClick {
                    DialogChooseDepartment(
                        currentDepartment = departmentEntity,
                        isFromProject = false,
                        parentDepartmentEntity = parentDepartment,
                    ) {
                        // Only the parent fields change on the existing entity. For example,
                        // editing Sales and picking North with ID 7 gives Sales with parentID 7
                        // and parentName North. With no entity, the picked one is used as is.
                        departmentEntity = departmentEntity?.copy(parentID = it.departmentID, parentName = it.departmentName) ?: it
                        if (departmentEntity?.parentID != null && departmentEntity?.parentName?.isNotEmpty() == true) {
                            parentDepartment = DataDepartmentEntity(
                                parentID = departmentEntity?.parentID,
                                parentName = departmentEntity?.parentName
                            ).let {
                                it
                            }
                        }
                        // Continuing the example, parentDepartment now has parentID 7, so the row
                        // shows North.
                        if (parentDepartment?.parentID != null) {
                            setTextParentDepartment()
                        } else setTextNameProject()
                    }.show(
                        parentFragmentManager, null
                    )
                }
                // Save passes departmentEntity, with its edited name and new parent, to consumer.
                requireView().findViewById<AppCompatTextView>(R.id.tvSave).onClick {
                    hideSoftKeyboard(view, mActivity)
                    consumer?.invoke(departmentEntity)
                    dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            // Errors are handed to the shared handler rather than thrown, so a setup failure
            // leaves the dialog open instead of crashing it.
            MISACommon.handleException(e)
        }
    }
}

/*
 * Shows a bottom-sheet form for creating a project from a name and a department, with a shortcut
 * that opens the template screen instead. While its view is built it asks AddProjectPresenter for
 * the department list. When the list arrives, getListDepartmentSuccess picks a default department
 * if none was passed in, closes the loading spinner and marks which entry is selected. Save stays
 * disabled until a department is set and the name field is not empty. Pressing Save builds a
 * Project with the cached user as its admin member, shows a progress dialog and sends the project
 * through the presenter; addProjectSuccess then posts a reload event and opens the new project's
 * kanban screen.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.bottom_sheet_add_project.view.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.tms.customview.setDoneListener
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.eventbus.AddProjectSuccess
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.ProjectTemplateFragment

class AddProjectBottomSheet(currentDepartment: DataDepartmentEntity? = null) : BottomSheetDialogFragment(), IAddProjectContract.IAddProjectView, View.OnClickListener {

    /**
     * One dialog reference serves two phases: the spinner while departments load, when no
     * department was passed in, and the progress dialog while saving. getListDepartmentSuccess,
     * onErrorService and showToastError close whichever one is current.
     */
    private var progressDialog: CustomProgressDialog? = null
    /**
     * Assigned in initView; any use before that throws because the property is lateinit.
     */
    lateinit var presenter: AddProjectPresenter

    private lateinit var tvSave: TextView
    /**
     * Null means no department has been chosen yet, which keeps Save disabled.
     */
    var currentDepartment: DataDepartmentEntity? = currentDepartment
    /**
     * Handed to the presenter when it is created.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * danh sách bộ phận
     */
    private var listDepartment: ArrayList<DataDepartmentEntity>? = ArrayList()

    /**
     * Save is enabled only when a department is set and the name is not empty, and alpha 0.5 marks
     * the disabled state. For example, with a department chosen and an empty name, Save stays
     * disabled at alpha 0.5.
     */
    private fun checkEnableDisableSave() {
        try {
            if (currentDepartment == null) {
                tvSave.isEnabled = false
                tvSave.alpha = 0.5f
            } else {
                if (requireView().edProjectName.text.toString().isNotEmpty()) {
                    tvSave.isEnabled = true
                    tvSave.alpha = 1f
                } else {
                    tvSave.isEnabled = false
                    tvSave.alpha = 0.5f
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * chọn bộ phận
     */
    private val chooseDepartmentListener = View.OnClickListener {
        onChooseDepartmentClick(it)
    }

    /**
     * The dialog opens with the current department, and its callback replaces currentDepartment
     * and redraws the department label.
     */
    private fun onChooseDepartmentClick(view: View) {
        try {
            MISACommon.disableView(view)
            val dialogChooseDepartment = DialogChooseDepartment(
                    currentDepartment = currentDepartment,
                    isFromProject = true) {
                currentDepartment = it
                displayDepartment()
            }
            dialogChooseDepartment.show(childFragmentManager, null)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * hiển thị tên bộ phận hiện tại
     */
    private fun displayDepartment() {
        try {
            // The label falls back to the add_project_department string when there is no
            // department name, and the title row is hidden while no department is set.
            requireView().tvDepartment.text = if (currentDepartment?.departmentName != null) {
                currentDepartment?.departmentName
            } else {
                getString(R.string.add_project_department)
            }
            requireView().tvDepartmentTitle.visibility =
                    if (currentDepartment == null) View.GONE else View.VISIBLE
            currentDepartment?.departmentName?.let {
                Log.e(
                        "department_name",
                        it
                )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * khởi tạo sự kiện khi click vào view
     */
    private fun initListener(view: View) {
        try {
            view.lnChooseDepartment.setOnClickListener(chooseDepartmentListener)
            // Only afterTextChanged does any work, so every edit to the name rechecks the Save
            // state.
            view.edProjectName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(edTextProjectName: Editable?) {
                    try {
                        /**
                         * set enable cho button tạo project
                         */
                        checkEnableDisableSave()
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }

            })
            view.ivClose.setOnClickListener(this)
            view.tvSave.setOnClickListener(this)

            // Picking a template opens ProjectTemplateFragment in its own activity and closes this
            // sheet.
            view.tvChooseTemp.setOnClickListener {
                AloneFragmentActivity.with(view.context)
                    .start(ProjectTemplateFragment::class.java)
                dismissAllowingStateLoss()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A ReloadProjectEvent is posted for other screens and the progress dialog switches to its
     * done status. The kanban screen opens only when the response is non-null and newBundle
     * returns a bundle.
     */
    override fun addProjectSuccess(response: Project?) {
        try {
            EventBus.getDefault().post(response?.let { ReloadProjectEvent(it) })
            progressDialog?.showDoneStatus()
            if (response != null) {
                ProjectKanBanFragment.newBundle(response)
                    ?.let { AloneFragmentActivity.with(requireContext()).parameters(it).start(ProjectKanBanFragment::class.java) }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A default is chosen only if no department was passed in or picked. With the personal option
     * on, the last system department in the list wins because forEach keeps overwriting: for
     * [A(system), B, C(system)] the result is C. Otherwise the first entry is used, or null if the
     * list is empty.
     */
    override fun getListDepartmentSuccess(listDepartment: ArrayList<DataDepartmentEntity>?) {
        try {
            if (currentDepartment == null) {
                /**
                 * kiểm tra có được bật tính năng công việc cá nhân hay không
                 */
                if (AppPreferences.cacheUser.userOptions?.isEnabledPersonal == true) {
                    listDepartment?.forEach {
                        if (it?.isSysTem() == true) {
                            currentDepartment = it
                        }
                    }
                } else {
                    currentDepartment = listDepartment?.firstOrNull()
                }
                displayDepartment()
            }
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
            /**
             * kiểm tra có được bật tính năng công việc cá nhân hay không
             */
            if (AppPreferences.cacheUser.userOptions?.isEnabledPersonal == false) {
                listDepartment?.removeAll { it?.isSysTem() == true }
            }
            this.listDepartment = listDepartment
            // isSelected is true only for the entry whose departmentID matches currentDepartment,
            // so the chooser can show the current choice.
            this.listDepartment!!.forEach {
                val departmentId = it.departmentID!!
                it.isSelected = currentDepartment?.departmentID == departmentId
            }
            displayDepartment()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onClick(view: View?) {
        view?.let { MISACommon.disableView(it) }
        try {
            // The cases compare against ids from vn.com.cyretro.ml.tms.R, not the R imported at
            // the top of the file.
            when (view?.id) {
                vn.com.cyretro.ml.tms.R.id.ivClose -> {
                    dismissAllowingStateLoss()
                }
                vn.com.cyretro.ml.tms.R.id.tvSave -> {
                    try {
                        // The done listener posts AddProjectSuccess and closes the sheet once the
                        // progress dialog reaches its done state.
                        progressDialog = MISACommon.showProgressDialog(requireActivity())
                        progressDialog?.setDoneListener {
                            EventBus.getDefault().post(AddProjectSuccess())
                            dismissAllowingStateLoss()
                        }
                        // The name comes from the text field and the department fields from
                        // currentDepartment. isSaveSearch is null when no department is set.
                        val project = Project(
                                projectName = requireView().edProjectName.text.toString(),
                                departmentID = currentDepartment?.departmentID,
                                departmentName = currentDepartment?.departmentName,
                                icon = "ic_blood_16",
                                iconColor = "#2196F3",
                                orderNumber = 1,
                                statusID = 1,
                                isActiveBuzzIntegration = true,
                                isSaveSearch = currentDepartment?.isSysTem(),
                        )

                        // The cached user is filled in as an admin member with role type 1 and
                        // state 1, and its avatar link is built from its userID. It then becomes
                        // the only entry in projectUsers.
                        var owner = MISACommon.cacheUser
                        owner.roleCode = "Member_Task"
                        owner.avatarLink =
                                String.format(getString(R.string.add_project_avatar_link), owner.userID)
                        owner.isAdmin = true
                        owner.roleName = getString(R.string.admin_role2)
                        owner.roleType = 1
                        owner.state = 1
                        project.projectUsers = ArrayList()
                        project.statusApproval = 1
                        project.isAllowDeleteTaskApproval = true
                        project.isAllowDeleteFileApproval = true
                        project.projectUsers!!.add(owner)
                        // dictionaryKey is set to 2 only for departments whose isSystem equals 1.
                        if (currentDepartment?.isSystem == 1)
                            project.dictionaryKey = 2
                        presenter.callServiceAddProject(project)
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                        dismissAllowingStateLoss()
                    }
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Left empty; this sheet shows loading through progressDialog instead.
     */
    override fun showDialogLoading() {
    }

    override fun hideDialogLoading() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The view is inflated and wired up before it is returned, so initView runs before the
        // fragment's view is attached.
        val root = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_add_project, container, false)
        initView(root)
        return root
    }

    private fun initView(view: View) {
        try {
            // The keyboard opens after 200 ms. By then the fragment's view exists, so requireView
            // can reach the name field.
            Handler().postDelayed(
                    {
                        MISACommon.showKeyboardWithEditText(requireView().edProjectName)
                    },
                    200
            )
            tvSave = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvSave)
            view.tvSave.isEnabled = false
            view.tvSave.alpha = 0.5f
            checkEnableDisableSave()
            presenter = AddProjectPresenter(this, compositeDisposable)
            initListener(view)
            // With no department passed in, a spinner covers the sheet until the list arrives.
            // Otherwise the given department is shown right away.
            if (currentDepartment == null) {
                progressDialog = MISACommon.showProgressDialog(requireActivity())
            } else {
                displayDepartment()
            }
            /**
             * gọi service lấy thông tin danh sách bộ phận theo đơn vị
             */
            presenter.callServiceGetListDepartment()
            /**
             * Set screen name
             */
            activity?.let { MISACommon.setFirebaseCurrentScreen(it, AddProjectBottomSheet::class.java) }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Closes the spinner or progress dialog so the sheet stays usable after a failed request.
     */
    override fun onErrorService() {
        try {
            progressDialog?.dismiss()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The dialog is closed before any toast appears, and a null or empty message shows nothing.
     */
    override fun showToastError(error: String?) {
        try {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            if (!error.isNullOrEmpty()) {
                MISACommon.showToastError(requireContext(), error, 1)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroyView() {
        MISACommon.hideSoftKeyboard(requireActivity())
        // The SAVE_DEPARTMENT_PARENT_ID preference is reset to 0 every time this view is
        // destroyed.
        AppPreferences.setInt(
                "SAVE_DEPARTMENT_PARENT_ID",
                0
        )
        super.onDestroyView()

    }
}

/*
 * Runs the screen that creates a new project from a template project. newInstance hands in the
 * template and the available roles, and initView then fills the header and department and seeds
 * the member list with the cached user as admin. It also wires the buttons and sets up the member
 * list and the project-name watcher. Department, date and member pickers update currentDepartment,
 * listMember and listDepartment. Save builds a new Project from the form and the template's
 * settings and passes it to the presenter. On success the duplication options are stored as a user
 * option, the host activity finishes, the kanban opens for the created project and
 * AddProjectTempEvent is posted.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Calendar

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.CreateProjectFromTemplateEntity
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.SaveUserOptionParam
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.EProjectTemp
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddProjectTempEvent
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.AddMemberToDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.dialog.ChooseDepartmentDialog
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.MemberAdapter

/**
 * Acts as the view for AddProjectTempPresenter, which calls back into getListDepartmentSuccess,
 * onSuccessAddProject and onFailAddProject.
 */
class AddProjectTempFragment : BaseFragment<AddProjectTempPresenter>(),
    IAddProjectTempContact.IAddProjectTempView {
    /**
     * Department the new project is filed under. It is null until the department dialog or
     * getListDepartmentSuccess sets it. It decides the department label and the isDepartment and
     * responsiblePerson values sent on save.
     */
    var currentDepartment: DataDepartmentEntity? = null
    /**
     * Template set by newInstance. It supplies the name, icon, dates and duplication options, and
     * processSaveProject appends the form members to its projectUsers.
     */
    var project: Project? = null
    /**
     * Set in initData to the system role whose dictionaryKey is 1 and used only for the seeded
     * current user's role. It stays null when no role matches.
     */
    private var roleAreaEntity: RoleAreaEntity? = null
    /**
     * The same instance is handed to MemberAdapter, so any add or remove must be followed by an
     * adapter notification. Its first entry is the current user added in initData.
     */
    var listMember: ArrayList<User> = ArrayList()
    lateinit var adapter: MemberAdapter
    /**
     * Roles from newInstance, possibly null. onDecentralize rewrites the isCheck flag of each
     * entry before opening the role dialog.
     */
    var listRoleArea: ArrayList<RoleAreaEntity>? = ArrayList()
    /**
     * Read once, when the fragment object is constructed.
     */
    var user = MISACommon.getCacheUser()

    /**
     * chuyển đổi list user thành list_member
     */
    private fun convertUserToMember(): ArrayList<Member> {
        val list = ArrayList<Member>()
        try {
            for (user in listMember) {
                val member = Member()
                member.avatar = user.avatar
                member.avatarColor = user.avatarColor
                member.createdBy = user.createdBy
                member.email = user.email
                member.fullName = user.fullName
                member.createdDate = user.createdDate
                member.userID = user.userID
                list.add(member)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return list
    }

    /**
     * khi select xong
     */
    private val chooseDepartmentDoneListener = object : ChooseDepartmentDialog.DialogListener {
        override fun onChoose(department: DataDepartmentEntity) {
            try {
                for (departmentEntity in listDepartment!!) {
                    if (departmentEntity?.departmentID!! == department.departmentID) {
                        departmentEntity!!.isSelected = true
                        currentDepartment = departmentEntity
                        displayDepartment()
                    } else {
                        departmentEntity!!.isSelected = false
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }


    /**
     * hiển thị phòng ban quản lý dự án
     */
    private fun displayDepartment() {
        // With no department, shows the placeholder text and hides the title. Otherwise shows the
        // department name with its title visible.
        try {
            requireView().findViewById<TextView>(R.id.tvDepartment).text =
                currentDepartment?.departmentName ?: getString(R.string.add_project_department)
            requireView().findViewById<TextView>(R.id.tvDepartmentTitle).visibility =
                if (currentDepartment == null) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * enable button createproject
     */
    private fun enableButtonSave(b: Boolean) {
        // A disabled save button is drawn at half opacity so the state is visible.
        try {
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).isEnabled = b
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).alpha = if (b) 1F else .5F
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * khởi tạo dữ liệu cho view
     */
    private fun initData() {
        try {
            requireView().findViewById<AppCompatTextView>(R.id.tvProjectNameTemp).text =
                getString(R.string.name_project_temp, project?.projectName)
            // A missing icon loads an empty link, so only the placeholder drawable is shown.
            Glide.with(mActivity).load(MISACommon.getLinkIcon(project?.icon ?: ""))
                .placeholder(R.drawable.ic_project_24)
                .into(requireView().findViewById(R.id.ivIcon))
            // Falls back to a fixed blue when the template has no colour. A malformed colour
            // string makes parseColor throw, and the catch then skips the department, role and
            // seeding steps below.
            requireView().findViewById<CardView>(R.id.rlRoundIcon)
                .setCardBackgroundColor(
                    Color.parseColor(
                        project?.iconColor ?: "#2680EB"
                    )
                )
            // Departments are fetched only when none was preset; the result arrives in
            // getListDepartmentSuccess.
            if (currentDepartment == null) mPresenter.callServiceGetListDepartment()
            else {
                displayDepartment()
            }
            // Every matching role overwrites the field, so if several system roles have
            // dictionaryKey 1 the last one wins.
            if (listRoleArea != null) {
                for (roleAreaEntity in listRoleArea!!) {
                    if (roleAreaEntity.isSystem == true) {
                        if (roleAreaEntity.dictionaryKey == 1) {
                            this@AddProjectTempFragment.roleAreaEntity = roleAreaEntity
                        }
                    }
                }
            }
            // Seeds the creator as admin with the role found above. This runs before initRcv, so
            // the adapter starts with this entry in place.
            listMember.add(
                User(
                    avatar = user.avatar,
                    avatarColor = user.avatarColor,
                    createdBy = user.createdBy,
                    email = user.email,
                    fullName = user.fullName,
                    createdDate = user.createdDate,
                    userID = user.userID,
                    roleName = roleAreaEntity?.roleName,
                    roleID = roleAreaEntity?.roleID,
                    isAdmin = true
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * khởi tạo listener
     */
    private fun initListener() {
        try {
            // Cancel and the back arrow both leave through the activity's back handling.
            requireView().findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener {
                mActivity.onBackPressed()
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvSave).setOnClickListener {
                processSaveProject()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
                mActivity.onBackPressed()
            }
            requireView().findViewById<LinearLayout>(R.id.lnAdd).setOnClickListener {
                processAddMember()
            }
            // The flag tells processChooseDate which end of the range is being edited: true for
            // the start, false for the end.
            requireView().findViewById<RelativeLayout>(R.id.rlFromDate).setOnClickListener {
                processChooseDate(true)
            }
            requireView().findViewById<RelativeLayout>(R.id.rlToDate).setOnClickListener {
                processChooseDate(false)
            }
            requireView().findViewById<LinearLayout>(R.id.lnChooseDepartment).setOnClickListener {
                processChooseDepartment()
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * khởi tạo listener recyleview
     */
    private fun initRcv() {
        try {
            // Shares listMember rather than copying it, so list changes show after
            // notifyDataSetChanged.
            adapter = MemberAdapter(listMember)
            adapter.callback = object : MemberAdapter.CallBack {
                // Marks the role equal to the user's roleID as checked and clears every other
                // flag. map is used instead of any so each entry's flag is rewritten. Example:
                // roles [A, B] with the user on B gives A unchecked, B checked and isRoleAvailable
                // true. With no match, the first role is checked as the default. The dialog
                // receives a blank Member with the user assigned afterwards, and the position goes
                // to MemberRoleSelectHandler.
                override fun onDecentralize(user: User, pos: Int) {
                    val isRoleAvailable: Boolean
                    isRoleAvailable = if (listRoleArea == null) false else {
                        listRoleArea!!.map {
                            if (user.roleID.equals(it.roleID)) {
                                it.isCheck = true
                                return@map true
                            }
                            it.isCheck = false
                            return@map false
                        }.contains(true)
                    }
                    if (!isRoleAvailable) {
                        listRoleArea?.firstOrNull()?.isCheck = true
                    }
                    DecentralizeDialog(
                        Member(),
                        listRoleArea,
                        MemberRoleSelectHandler(this@AddProjectTempFragment, pos)
                    ).apply {
                        this.user = user
                    }
                        .show(parentFragmentManager)
                }

                // The confirmation text names the member at pos, and RemoveMemberAction receives
                // the fragment and that same position.
                override fun onDelete(pos: Int) {
                    val messageDialog = DialogMessage.newInstance(
                        getString(R.string.delete_member),
                        getString(
                            R.string.dialog_delete_member_project,
                            listMember[pos].fullName
                        )
                    )
                    messageDialog.onClickAccept = RemoveMemberAction(this@AddProjectTempFragment, pos)
                    messageDialog.show(fragmentManager!!)
                }

            }
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
            // The description is optional, so its watcher has no effect on the save button.
            requireView().findViewById<EditText>(R.id.edtDescription)
                .addTextChangedListener(EmptyTextWatcher())
            requireView().findViewById<AppCompatEditText>(R.id.edtProjectName)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Save is enabled whenever the name has at least one character, whitespace
                    // included. Since initView first disables it, an untouched form cannot be
                    // saved.
                    override fun afterTextChanged(s: Editable?) {
                        enableButtonSave(s != null && s.isNotEmpty())
                    }

                })
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Opens the picker only when the host is an AloneFragmentActivity; otherwise nothing happens.
     * currentID is the template's projectID, or 0 if that ID is null, when its duplicate options
     * include EProjectTemp.Members. Otherwise it is -1.
     */
    private fun processAddMember() {
        try {
            val mActivity = mActivity as? AloneFragmentActivity
            mActivity?.addFragment(
                AddMemberToDepartmentFragment.newInstance(
                    "TYPE_PROJECT_TEMP",
                    convertUserToMember(),
                    listRoleArea ?: ArrayList(),
                    isAddUserNotInSystem = false, currentID = if (project?.duplicateProjectOption?.contains(
                            EProjectTemp.Members.code
                        ) == true
                    ) project?.projectID ?: 0
                    else -1
                ) {
                    // Each picked member is appended as a new User with state 1 and creation and
                    // modification times set to now in the ISO-like pattern. isAdmin is true only
                    // when roleType equals the ADMIN code. The adapter is refreshed once after all
                    // items are added.
                    for (item in it) {
                        listMember.add(
                            User(
                                avatar = item.avatar,
                                fullName = item.fullName,
                                roleID = item.roleID,
                                roleName = item.roleName,
                                jobPositionName = item.jobPositionName,
                                organizationUnitName = item.organizationUnitName,
                                createdBy = user.userName,
                                createdDate = DateTimeUtil.convertDateToString(
                                    Calendar.getInstance().time,
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                ),
                                modifiedBy = MISACommon.getCacheUser().userName,
                                modifiedDate = DateTimeUtil.convertDateToString(
                                    Calendar.getInstance().time,
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                ),
                                projectUserID = item.projectUserID,
                                projectID = project?.projectID,
                                projectName = project?.projectName,
                                userID = item.userID,
                                state = 1,
                                isInvolved = item.isInvolved as Boolean?,
                                isAdmin = item.roleType == EMemberRoleValue.ADMIN.code,
                                roleType = item.roleType,
                                tenantID = item.tenantID,
                                oldData = item.oldData,
                                editVersion = item.editVersion,
                                email = item.email
                            )
                        )
                    }
                    adapter.notifyDataSetChanged()
                }
            )
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * chọn ngày bắt đầu and kết thúc
     */
    private fun processChooseDate(isStart: Boolean) {
        // Both dates are parsed from the template strings on each call. The dialog opens on the
        // date being edited, and the opposite date is handed over as dateEnd or dateStart.
        // DateSelectedCallback receives the isStart flag and the fragment.
        try {
            val item = RangeDateTimeEntity()
            item.startDate = DateTimeUtil.convertStringToCalendar(project?.startDate)
            item.endDate = DateTimeUtil.convertStringToCalendar(project?.endDate)
            DialogChooseSingleDate()
                .setCurrentDate(if (isStart) item.startDate else item.endDate)
                .setTitle(
                    if (isStart) getString(R.string.from_date) else getString(R.string.to_date)
                )
                .setConsumer(
                    DateSelectedCallback(
                        isStart,
                        this
                    )
                )
                .apply {
                    if (isStart) dateEnd = item.endDate
                    else dateStart = item.startDate
                    isSelectDateProject = true
                }
                .show(parentFragmentManager)
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * chọn phòng ban
     */
    private var listDepartment: ArrayList<DataDepartmentEntity>? = ArrayList()
    /**
     * listDepartment is filled by getListDepartmentSuccess, so before that the dialog gets an
     * empty list.
     */
    private fun processChooseDepartment() {
        try {
            ChooseDepartmentDialog(listDepartment, chooseDepartmentDoneListener)
                .show(parentFragmentManager)
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * tạo project theo template
     */
    private fun processSaveProject() {
        // Ensures the template's projectUsers list exists, then appends listMember to it. The new
        // project's users are therefore the template's users plus the form's members.
        try {
            if (project?.projectUsers.isNullOrEmpty()) {
                project?.projectUsers = ArrayList()
            }
            project?.projectUsers?.addAll(listMember)
            val departmentID = currentDepartment?.departmentID
            val departmentName = currentDepartment?.departmentName
            val projectName = requireView().findViewById<AppCompatEditText>(R.id.edtProjectName).text.toString()
            val description = requireView().findViewById<EditText>(R.id.edtDescription).text.toString()
            // Sent as an empty list; nothing on this screen fills it.
            val listEmployeeRelated = ArrayList<User>()
            // A null department also counts as not 0, so with no department isDepartment is true
            // and responsiblePerson is 2. Only isSystem equal to 0 gives false and null.
            val isDepartment = currentDepartment?.isSystem != 0
            var responsiblePerson: Int? = if (currentDepartment?.isSystem != 0)
                2
            else null
            val listUserProject = project?.projectUsers
            val nProjectId = project?.projectID
            val dicProjectDuplicateOptions = project?.duplicateProjectOption
            // Task duplication options default to an empty list, while project duplication options
            // are passed as they are, null included.
            val dicProjectTaskDuplicateOptions = project?.duplicateProjectTaskOption ?: arrayListOf()
            val isArchive = project?.isArchiveDelete
            val isCreateCompleted = project?.isAutoCompleteTask
            val isGenerateTask = project?.isAutoProcessTask
            // The status, projectType and saveType values are fixed for every project created
            // here.
            mPresenter.callServiceAddProject(
                Project(
                    projectName = projectName,
                    departmentID = departmentID,
                    departmentName = departmentName,
                    description = description,
                    projectUsers = listUserProject,
                    listEmployeeRelated = listEmployeeRelated,
                    status = 1,
                    projectType = 4,
                    isAutoCompleteTask = isCreateCompleted,
                    isDepartment = isDepartment,
                    responsiblePerson = responsiblePerson,
                    isNotifyMember = true,
                    isNotifyFollower = true,
                    duplicateProjectOption = dicProjectDuplicateOptions,
                    duplicateProjectTaskOption = dicProjectTaskDuplicateOptions,
                    isPrivate = false,
                    isFavorite = false,
                    projectID = nProjectId,
                    isAutoProcessTask = isGenerateTask,
                    isArchiveDelete = isArchive,
                    startDate = project?.startDate,
                    endDate = project?.endDate,
                    saveType = "SaveFromTemplate"
                )
            )
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * When no department is chosen yet, adopts the system department, or the last one if several
     * match, and displays it. The list is then stored and each entry's isSelected set by ID.
     * Example: with no system entry, currentDepartment stays null and every entry ends unselected.
     * A null data makes the non-null assertion throw into the catch.
     */
    override fun getListDepartmentSuccess(data: ArrayList<DataDepartmentEntity>?) {
        try {
            if (currentDepartment == null) {
                data?.map {
                    if (it?.isSysTem() == true) currentDepartment = it
                }
                displayDepartment()

            }
            listDepartment = data
            listDepartment!!.map { it!!.isSelected = it.departmentID!! == currentDepartment?.departmentID }
        } catch (e: java.lang.Exception) {
            try {
                MISACommon.handleException(e)
            } catch (e1: java.lang.Exception) {
                MISACommon.handleException(e1)
            }
        }
    }

    /**
     * Creates a new presenter bound to this view and to the base fragment's compositeDisposable.
     */
    override fun getPresenter(): AddProjectTempPresenter
        = AddProjectTempPresenter(this, compositeDisposable)
    override fun getLayoutId(): Int =
        R.layout.fragment_add_project_temp

    /**
     * The order matters: save starts disabled because the name is empty, and initData seeds the
     * member list before initRcv builds the adapter. Each helper catches its own exceptions, so
     * one failing does not stop the next.
     */
    override fun initView(view: View) {
        try {
            enableButtonSave(false)
            initData()
            initListener()
            initRcv()
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the presenter's error text as a toast; the form is left as it was for another try.
     */
    override fun onFailAddProject(error: String?) {
        try {
            showToastError(error)
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Copies the template's duplication options into a fresh entity with empty lists when absent.
     * It finishes the host activity and then sends the entity as JSON to the presenter as a saved
     * user option.
     */
    override fun onSuccessAddProject(item: Project?) {
        try {
            CreateProjectFromTemplateEntity().let {
                it.duplicateProjectOption = ArrayList()
                it.duplicateProjectTaskOption = ArrayList()
                project?.duplicateProjectOption?.let { option ->
                    it.duplicateProjectOption!!.addAll(option)
                }
                project?.duplicateProjectTaskOption?.let { option ->
                    it.duplicateProjectTaskOption!!.addAll(option)
                }
                this@AddProjectTempFragment.mActivity.finish()
                mPresenter.saveUserOption(
                    SaveUserOptionParam(
                        createProjectFromTemplate = MISACommon.convertObjectToJson(
                            it
                        )
                    )
                )
            }
            // Opens the kanban for the created project from the finished activity's context, only
            // when a project came back and a bundle could be built. The event is posted either
            // way.
            item?.let {
                ProjectKanBanFragment.newBundle(it)?.apply {
                    AloneFragmentActivity.with(this@AddProjectTempFragment.mActivity)
                        .parameters(this)
                        .start(ProjectKanBanFragment::class.java)
                }
            }
            EventBus.getDefault().post(AddProjectTempEvent())
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        /**
         * Assigns the template and roles straight to the fragment's properties rather than through
         * an arguments bundle.
         */
        fun newInstance(
            project: Project?,
            listRole: ArrayList<RoleAreaEntity>?
        ): AddProjectTempFragment {
            val args = AddProjectTempFragment()
            args.project = project
            args.listRoleArea = listRole
            return args
        }
    }


}

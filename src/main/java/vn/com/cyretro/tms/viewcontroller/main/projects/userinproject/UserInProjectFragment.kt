/*
 * Shows and edits one project's settings and members. The project comes in as JSON in the fragment
 * arguments; initView fills the form from it and then requests the full detail and the role list
 * by project ID. Edits to name, description, dates, icon and department are made on the in-memory
 * `project` and sent through the presenter; the onSuccess/onFail overrides then refresh the screen
 * or close the activity. Member additions arrive as an EventBus event while the fragment is
 * attached. The loaded department (`dataDepartmentEntity`) and role list (`listRoleArea`) feed the
 * permission checks and the role dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.util.Calendar
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.dialog.ModernDialogConfirm
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.EStatusArchive
import vn.com.cyretro.tms.entity.ProjectArchiveParam
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddMemberInProjectEvent
import vn.com.cyretro.tms.eventbus.DeleteProjectSuccess
import vn.com.cyretro.tms.eventbus.OnEditProjectEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DialogChooseParentDepartment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.AddMemberToDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.dialog.ChooseIconDialog

/**
 * Screen for one project's details and members. Edits go into the shared `project` field, and
 * results from the presenter come back through the view overrides below.
 */
class UserInProjectFragment : BaseFragment<IUserInProjectContract.IUserInProjectPresenter>(), IUserInProjectContract.IUserInProjectView {
    /**
     * Layout inflated by BaseFragment for this screen.
     */
    override fun getLayoutId(): Int = R.layout.fragment_user_in_project
    /**
     * Created in initRcv over `listMember`, so both always refer to the same list; call
     * notifyDataSetChanged after changing the list.
     */
    lateinit var adapter: MemberAdapter
    /**
     * Backing list of the member RecyclerView. It is filled from the project detail and updated
     * after members are added.
     */
    lateinit var listMember: ArrayList<User>
    /**
     * Users built from the last AddMemberInProjectEvent. It is cleared and refilled on each event
     * and appended to the members once the add succeeds.
     */
    var projectUsersList = ArrayList<User>()
    /**
     * Read from the arguments in getDataBundle, then replaced by the fetched detail in
     * onSuccessProjectDetail.
     */
    lateinit var project: Project
    lateinit var addMemberEvent: AddMemberInProjectEvent
    /**
     * Department of the project, loaded after the detail arrives or picked in the settings dialog.
     * While it is null, the department permission checks receive the string "null" as their code
     * prefix.
     */
    var dataDepartmentEntity: DataDepartmentEntity? = null
    /**
     * Name and description as they were at screen open. The save handler compares against these,
     * not against later edits.
     */
    var oldProjectName: String? = null
    var oldDescription: String? = null
    var justDisplayOutProject = false
    /**
     * Status to apply to `project` once the archive call succeeds. The confirm dialog sets it, and
     * onSuccessProjectArchive reads it.
     */
    var projectStatus: Int? = 0
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.parseColor("#ffffff")
            // Must run before anything reads `project`. Without arguments, `project` stays unset,
            // the next read throws, and this method's catch takes over.
            getDataBundle()
            // Only users with EditProject permission on this project see the save and settings
            // rows.
            if (!MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)) {
                requireView().findViewById<LinearLayout>(R.id.lnSave).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnSettingProject).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnSave).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnSettingProject).visibility = View.VISIBLE
            }
            initListener(view)
            requireView().findViewById<LinearLayout>(R.id.lnInfor).gone()
            // Save starts dimmed and disabled. enableEdit turns it on after the first change, if
            // the user has edit permission.
            requireView().findViewById<TextView>(R.id.tvSave).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.tvSave).isEnabled = false
            initRcv()
            initData()
            // Created after initRcv but before the role request below, so onSuccessGetRoleArea and
            // the role dialog always find a list to use.
            listRoleArea = ArrayList()
            requireView().findViewById<LinearLayout>(R.id.ln).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
            // When the project has no ID, neither the detail nor the roles are requested, and the
            // form keeps the bundle data.
            project.projectID?.let {
                mPresenter.getDetailProject(it)
                mPresenter.callServiceGetRoleArea(it.toString())
            }
            // Hidden here even though initListener gave it a click handler that forwards to
            // lnOutProject.
            requireView().findViewById<LinearLayout>(R.id.lnOutProjectV2).gone()
            // Snapshot taken from the bundle copy, before the detail response replaces `project`.
            oldDescription = project.decription
            oldProjectName = project.projectName
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Asks for confirmation, then sends an archive request. The request param carries the
     * project's current status, while `projectStatus` takes the opposite status, and
     * onSuccessProjectArchive applies that status. For example, an active project sends ACTIVITY
     * and then becomes ARCHIVE on success.
     */
    private fun callApiProjectArchive() {
        try {
            var projectArchiveParam: ProjectArchiveParam = ProjectArchiveParam(project.projectID)
            if (!project.isProjectArchive()) {
                projectArchiveParam.projectStatus = EStatusArchive.ACTIVITY.value
                val fragment = DialogConfimrMessage.newInstance("",
                    getString(R.string.are_you_sure_to_archive_project),
                    acceptConsumer = {
                        mPresenter.callApiProjectArchive(projectArchiveParam)
                        projectStatus = EStatusArchive.ARCHIVE.value
                    },
                    colorTextAccept = R.drawable.bg_accept_blue_selector)
                fragment.show(parentFragmentManager)
            } else {
                projectArchiveParam.projectStatus = EStatusArchive.ARCHIVE.value
                val fragment = DialogConfimrMessage.newInstance("",
                    getString(R.string.are_you_sure_to_restore),
                    acceptConsumer = {
                        mPresenter.callApiProjectArchive(projectArchiveParam)
                        projectStatus = EStatusArchive.ACTIVITY.value
                    },
                    colorTextAccept = R.drawable.bg_accept_blue_selector)
                fragment.show(parentFragmentManager)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)

        }
    }

    /**
     * Copies only identity and creation fields of each member into Member objects for the
     * add-member screen; role fields are not carried over. On an exception the members copied so
     * far are returned.
     */
    private fun convertUserToMember(): ArrayList<Member> {
        val listTemp = ArrayList<Member>()
        try {
            for (i in listMember) {
                val member = Member()
                member.avatar = i.avatar
                member.avatarColor = i.avatarColor
                member.createdBy = i.createdBy
                member.email = i.email
                member.fullName = i.fullName
                member.createdDate = i.createdDate
                member.userID = i.userID
                listTemp.add(member)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return listTemp
    }

    internal
    /**
     * Enables Save only when the user has EditProject permission, and dims it otherwise. Nothing
     * ever disables it again after a change is reverted, because the result depends on permission
     * alone.
     */
    fun enableEdit() {
        try {
            if (MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)) {
                requireView().findViewById<TextView>(R.id.tvSave).alpha = 1f
                requireView().findViewById<TextView>(R.id.tvSave).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tvSave).alpha = 0.5f
                requireView().findViewById<TextView>(R.id.tvSave).isEnabled = false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Reverses newBundle: it reads the JSON project and the justDisplayOutProject flag. A missing
     * project string becomes "" before conversion.
     */
    private fun getDataBundle() {
        try {
            val bundle = this.arguments
            if (bundle != null) {
                val jsonProject = bundle.getString(EXTRA_PROJECT_ITEM)
                justDisplayOutProject = bundle.getBoolean("justDisplayOutProject")
                project = MISACommon.convertJsonToObject(jsonProject ?: "", Project::class.java)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Fills the form from `project`. It runs once from initView and again when the detail arrives.
     * Null start or end dates clear the date text, and dates show as dd/MM/yyyy.
     */
    private fun initData() {
        try {
            requireView().findViewById<EditText>(R.id.edtProjectName).setText(project.projectName)
            requireView().findViewById<EditText>(R.id.edtDescription).setText(project.decription)
            Glide.with(mActivity).load(if (project.icon == null) null else MISACommon.getLinkIcon(project.icon!!))
                .into(requireView().findViewById(R.id.ivIcon))
            val drawable = ContextCompat.getDrawable(mActivity, R.drawable.circle_red)
            // Tints the circle drawable with the project's colour string, so the icon background
            // matches the project colour.
            drawable?.setColorFilter(Color.parseColor(project.iconColor), PorterDuff.Mode.SRC_ATOP);
            requireView().findViewById<RelativeLayout>(R.id.rlRoundIcon).background = drawable

            requireView().findViewById<TextView>(R.id.tvFromDate).text = if (project.startDate == null) null else DateTimeUtil.convertDateTime(project.startDate!!, "dd/MM/yyyy")
            requireView().findViewById<TextView>(R.id.tvToDate).text = if (project.endDate == null) null else DateTimeUtil.convertDateTime(project.endDate!!, "dd/MM/yyyy")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Wires every click handler. Each permission-gated action allows the user through if they have
     * either the project permission or full permission on all projects of the department.
     */
    private fun initListener(view: View) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
                // Going back publishes the in-memory project, unsaved edits included, before
                // closing. This is the same event onSuccessEditProject posts.
                EventBus.getDefault().post(OnEditProjectEvent(project))
                activity?.finish()
            }
            requireView().findViewById<LinearLayout>(R.id.lnSave).setOnClickListener {
                callApiProjectArchive()
            }
            requireView().findViewById<LinearLayout>(R.id.lnAdd).setOnClickListener {
                if (!MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.DeleteProject)
                    && !MISACommon.hasDepartmentPermissionV2(project.departmentID, arrayOf(DepartmentPermissionEnum.FullPermissonAllProjectInDepartment), dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull())) {
                    showToastError(getString(R.string.no_permission))
                    return@setOnClickListener
                }
                view.context?.let {
                    val builder = AloneFragmentActivity.with(it)
                    val bundle = AddMemberToDepartmentFragment.newBundle("TYPE_PROJECT", convertUserToMember(), listRoleArea,
                        project.dictionaryKey != 2 && project.isSystem == false,project.projectID ?:0)
                    builder.parameters(bundle).start(AddMemberToDepartmentFragment::class.java)
                }
            }

            requireView().findViewById<RelativeLayout>(R.id.rlFromDate).setOnClickListener {
                // Both current dates are parsed before the permission check, so the picker opens
                // on the existing start date and also receives the end date.
                val rangeDateTime = RangeDateTimeEntity()
                rangeDateTime.startDate = DateTimeUtil.convertStringToCalendar(project.startDate)
                rangeDateTime.endDate = DateTimeUtil.convertStringToCalendar(project.endDate)
                if (!MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)
                    && !MISACommon.hasDepartmentPermissionV2(project.departmentID, arrayOf(DepartmentPermissionEnum.FullPermissonAllProjectInDepartment), dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull())
                ) {
                    showToastError(getString(R.string.no_permission))
                    return@setOnClickListener
                }
                val dialog = DialogChooseSingleDate().setCurrentDate(rangeDateTime.startDate).setTitle(getString(R.string.from_date))
                    .setConsumer {
                        requireView().findViewById<TextView>(R.id.tvFromDate).text = DateTimeUtil.convertServerTime(it.time, "dd/MM/yyyy")
                        // The display uses dd/MM/yyyy, but the project stores the full server
                        // timestamp pattern that initData converts back for display.
                        project.startDate = DateTimeUtil.convertServerTime(it.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                        enableEdit()
                    }
                dialog.dateEnd = rangeDateTime.endDate
                dialog.isSelectDateProject = true

                dialog.show(parentFragmentManager)

            }
            requireView().findViewById<RelativeLayout>(R.id.rlToDate).setOnClickListener {
                val rangeDateTime = RangeDateTimeEntity()
                rangeDateTime.startDate = DateTimeUtil.convertStringToCalendar(project.startDate)
                rangeDateTime.endDate = DateTimeUtil.convertStringToCalendar(project.endDate)
                if (!MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)
                    && !MISACommon.hasDepartmentPermissionV2(project.departmentID, arrayOf(DepartmentPermissionEnum.FullPermissonAllProjectInDepartment), dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull())) {
                    showToastError(getString(R.string.no_permission))
                    return@setOnClickListener
                }
                // Mirrors the from-date picker: it opens on the current end date, receives the
                // start date, and writes `project.endDate`.
                val dialog = DialogChooseSingleDate().setCurrentDate(rangeDateTime.endDate).setTitle(getString(R.string.to_date))
                    .setConsumer {
                        requireView().findViewById<TextView>(R.id.tvToDate).text = DateTimeUtil.convertServerTime(it.time, "dd/MM/yyyy")
                        project.endDate = DateTimeUtil.convertServerTime(it.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                        enableEdit()
                    }
                dialog.dateStart = rangeDateTime.startDate
                dialog.isSelectDateProject = true

                dialog.show(parentFragmentManager)

            }
            requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {

                // The name is copied only when the field is non-empty and differs from the name at
                // screen open. An emptied field therefore keeps the old name.
                if (requireView().findViewById<EditText>(R.id.edtProjectName).text.toString().isNotEmpty() &&
                    oldProjectName != requireView().findViewById<EditText>(R.id.edtProjectName).text.toString()) {

                    project.projectName = requireView().findViewById<EditText>(R.id.edtProjectName).text.toString()
                }

                if (requireView().findViewById<EditText>(R.id.edtDescription).text.toString().isNotEmpty() &&
                    oldDescription != requireView().findViewById<EditText>(R.id.edtDescription).text.toString()) {
                    project.decription = requireView().findViewById<EditText>(R.id.edtDescription).text.toString()
                }
                // The project and each of its existing users are saved with state 2. Users built
                // from an add event use state 1.
                project.state = 2
                project.projectUsers?.forEach {
                    it.state = 2
                }
                mPresenter.callServiceAddProject(project)
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivIcon).setOnClickListener {
                val dialog = ChooseIconDialog()
                // A project without a colour or icon opens the icon picker with a fixed default
                // colour and an empty icon name.
                dialog.headerColor = if (project.iconColor == null) "#35BE45" else project.iconColor!!
                dialog.nameIcon = if (project.icon == null) "" else project.icon!!
                dialog.onSaveIcon = ProjectIconSaveHandler(this, view)
                dialog.show(parentFragmentManager)
            }
            requireView().findViewById<LinearLayout>(R.id.lnOutProjectV2).onClick { requireView().findViewById<LinearLayout>(R.id.lnOutProject).performClick() }
            requireView().findViewById<LinearLayout>(R.id.lnOutProject).setOnClickListener {
                // The presenter's callback decides the dialog. False shows an information dialog
                // only, and true shows the confirm dialog whose accept runs LeaveProjectAction.
                mPresenter.validateBeforeLeave(project.projectID ?: 0) {

                    if (!it) {
                        val fragmentDialog = ModernDialogInfo.newInstance(
                            view.context.getString(R.string.leave_project_warning),
                            view.context.getString(R.string.leave_project),
                            view.context.getString(R.string.close)
                        )
                        fragmentDialog.show(parentFragmentManager)
                    } else {
                        val fragmentDialog = ModernDialogConfirm.newInstance(
                            view.context.getString(R.string.leave_project_confirm),
                            view.context.getString(R.string.leave_project),
                            view.context.getString(R.string.leave_accept),
                            view.context.getString(R.string.cancel),
                            LeaveProjectAction(this)
                        )
                        fragmentDialog.show(parentFragmentManager)
                    }

                }

            }
            requireView().findViewById<LinearLayout>(R.id.lnSettingProject).setOnClickListener {
                // The chosen department's parent takes priority over the department itself, and
                // the current values are kept when both are null. For example, a pick with
                // parentID 5 and departmentID 9 sets departmentID 5. The change is sent right
                // away, without waiting for Save.
                DialogChooseParentDepartment(true, project, dataDepartmentEntity, {
                    dataDepartmentEntity = it
                    project.state = 2
                    project.departmentID = it?.parentID ?: it?.departmentID ?: project.departmentID
                    project.departmentName = it?.parentName ?: it?.departmentName ?: project.departmentName
                    mPresenter.changeNameProject(project)
                }).show(parentFragmentManager, null)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Bound to the delete view through the ButterKnife annotation. It needs the same
     * project-or-department permission as adding members, and it deletes only after the user
     * confirms.
     */
    @OnClick(R.id.tvDelete)
    fun deleteProject() {
        try {
            if (!MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.DeleteProject)
                && !MISACommon.hasDepartmentPermissionV2(project.departmentID, arrayOf(DepartmentPermissionEnum.FullPermissonAllProjectInDepartment), dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull())) {
                showToastError(getString(R.string.no_permission))
                return
            }

            val title = getString(R.string.project_info_delete)
            val message = String.format(getString(R.string.delete_project), project.projectName)
            val delete = getString(R.string.delete)
            val cancel = getString(R.string.cancel)
            val dialog = DialogConfimrMessage.newInstance(title, message, delete, cancel, acceptConsumer = {
                if (project.projectID != null) {
                    // Deletion is skipped when the project has no ID, and the ID is passed as an
                    // Int.
                    mPresenter.deleteProject(project.projectID?.toInt() as Int)
                }
            })
            dialog.show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    lateinit var listRoleArea: ArrayList<RoleAreaEntity>

    /**
     * Returns the first role whose roleType matches, or null when the list is empty or nothing
     * matches. For example, with roles of type 1, 2 and 2, asking for 2 returns the first of the
     * two.
     */
    fun getRoleAreaFromRoleType(roleType: Int): RoleAreaEntity? {
        if (listRoleArea.isNotEmpty()) {
            listRoleArea.forEach {
                if (it.roleType == roleType)
                    return it
            }
        }
        return null
    }

    /**
     * Builds the member list and adapter and adds the text watchers. It creates `listMember`, so
     * it must run before any callback that fills the list.
     */
    private fun initRcv() {
        try {
            listMember = ArrayList()
            adapter = MemberAdapter(listMember)
            adapter.project = project
            adapter.callback = object : MemberAdapter.CallBack {
                override fun onDelete(pos: Int) {
                    // `pos` indexes `listMember` directly, so it must be the adapter position over
                    // that same list.
                    val dialog = DialogMessage.newInstance(getString(R.string.delete_member), getString(R.string.dialog_delete_member_project, listMember[pos]?.fullName))
                    dialog.onClickAccept = DeleteMemberAction(this@UserInProjectFragment, pos)
                    dialog.show(parentFragmentManager)
                }

                override fun onDecentralize(user: User, pos: Int) {
                    // Without a fragment manager the role dialog cannot be shown, so nothing
                    // happens.
                    val fm = fragmentManager ?: return
                    var hasCheckRole = false
                    // Marks only the role whose roleID equals the user's roleID. For example, with
                    // roles R1, R2 and R3 and a user on R2, only R2 is checked. If no role
                    // matches, the first role is checked instead.
                    listRoleArea.forEach { roleArea ->
                        if (user.roleID.equals(roleArea.roleID)) {
                            hasCheckRole = true
                            roleArea.isCheck = true
                        } else {
                            roleArea.isCheck = false
                        }
                    }
                    if (!hasCheckRole) {
                        listRoleArea.firstOrNull()?.isCheck = true
                    }
                    // The role list is shared with the dialog and keeps these isCheck flags after
                    // the dialog closes. MemberRoleUpdateHandler receives the position to update.
                    DecentralizeDialog(Member(), listRoleArea, MemberRoleUpdateHandler(this@UserInProjectFragment, pos)).apply {
                        this.user = user
                        show(fm)
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter

            requireView().findViewById<EditText>(R.id.edtDescription).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Compares with the project's current description, not the snapshot. Any
                    // difference turns Save on, subject to permission.
                    if (s.toString() != project.decription) {
                        enableEdit()
                    }
                }

            })

            requireView().findViewById<EditText>(R.id.edtProjectName).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.toString() != project.projectName) {
                        enableEdit()
                    }
                }

            })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Called through EventBus while attached, between onAttach and onDetach. It turns each picked
     * member into a project User with state 1, the current user as creator and modifier, and the
     * current time in server format, then sends the whole batch.
     */
    @Subscribe
    fun AddMemberInProjectEvent(event: AddMemberInProjectEvent) {
        try {
            addMemberEvent = event
            enableEdit()
            projectUsersList.clear()
            for (i in addMemberEvent.items) {
                val user = User()
                user.avatar = i.avatar
                user.createdBy = MISACommon.cacheUser.userName
                user.createdDate = DateTimeUtil.convertDateToString(Calendar.getInstance().time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                user.editVersion = i.editVersion
                user.email = i.email
                user.fullName = i.fullName
                // Admin only when roleType is present and equals the ADMIN role code. A null
                // roleType is never admin.
                user.isAdmin = i.roleType != null && i.roleType == EMemberRoleValue.ADMIN.code
                user.isInvolved = i.isInvolved as Boolean?
                user.modifiedBy = MISACommon.cacheUser.userName
                user.modifiedDate = DateTimeUtil.convertDateToString(Calendar.getInstance().time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                user.oldData = i.oldData
                // Project ID and name come from this screen's project, not from the event item.
                user.projectID = project.projectID
                user.projectName = project.projectName
                user.projectUserID = i.projectUserID
                user.roleType = i.roleType
                user.state = 1
                user.tenantID = i.tenantID
                user.userID = i.userID
                user.roleID = i.roleID
                user.roleName = i.roleName
                user.jobPositionName = i.jobPositionName
                user.organizationUnitName = i.organizationUnitName
                projectUsersList.add(user)
            }
            mPresenter.callServiceAddListMemberToProject(projectUsersList)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and unregistered in onDetach, so add-member events reach this fragment
        // only while it is attached.
        EventBus.getDefault().register(this)
    }

    override fun getPresenter(): IUserInProjectContract.IUserInProjectPresenter {
        // The presenter shares the base fragment's composite disposable.
        return UserInProjectPresenter(this, compositeDisposable)
    }

    override fun onFailEditProject(error: String?) {
        try {
            MISACommon.showToastError(mActivity, error!!, Toast.LENGTH_SHORT)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A successful save posts the updated project for other screens and closes the activity.
     */
    override fun onSuccessEditProject(project: Project?) {
        try {
            EventBus.getDefault().post(OnEditProjectEvent(project))
            activity?.finish()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessChangeNameProject() {
    }

    /**
     * Replaces the bundle copy with the server detail, refills the form, loads the members sorted
     * by name with Vietnamese accents removed, and shows archive or restore controls. It then
     * loads the department used by the permission checks.
     */
    override fun onSuccessProjectDetail(project: Project?) {
        try {
            this.project = project!!
            initData()

            // Appends to the current list rather than replacing it.
            this.project.projectUsers?.let { listMember.addAll(it) }
            listMember.sortWith(Comparator { o1, o2 -> MISACommon.removeVietnameseSign(o1?.fullName!!).compareTo(MISACommon.removeVietnameseSign(o2?.fullName!!)) })
            adapter.notifyDataSetChanged()
            requireView().findViewById<AppCompatImageView>(R.id.ivSave).setImageResource(if (project?.isProjectArchive()!!) R.drawable.ic_restore else R.drawable.ic_archive_g_24)
            // An archived project shows a fixed archive background and no icon. Otherwise the icon
            // and coloured circle are drawn as in initData.
            if (project?.isProjectArchive()!!) {
                requireView().findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(0)
                requireView().findViewById<RelativeLayout>(R.id.rlRoundIcon).setBackgroundResource(R.drawable.ic_luutru_chitiet)
            } else {
                Glide.with(mActivity).load(if (project.icon == null) null else MISACommon.getLinkIcon(project.icon!!))
                    .into(requireView().findViewById(R.id.ivIcon))
                val drawable = ContextCompat.getDrawable(mActivity, R.drawable.circle_red)
                drawable?.setColorFilter(Color.parseColor(project.iconColor), PorterDuff.Mode.SRC_ATOP);
                requireView().findViewById<RelativeLayout>(R.id.rlRoundIcon).background = drawable
            }

            requireView().findViewById<TextView>(R.id.tvArchive).text = if (project?.isProjectArchive()!!) getString(R.string.restore) else getString(R.string.project_info_stored)

            project?.departmentID?.let {
                // This becomes the department for the permission checks once the presenter's
                // callback returns it.
                mPresenter.getDepartmentByID(it) {
                    dataDepartmentEntity = it
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * For each returned user, the first member with the same userID is replaced, and
     * `return@forEach` then moves on to the next returned user. After that, the locally built
     * `projectUsersList` is appended to the members and to project.projectUsers. An empty or null
     * reply changes nothing.
     */
    override fun onSuccessAddMemberProject(listUser: List<User>?) {
        try {
            if (!listUser.isNullOrEmpty()) {
                listUser.forEach { iUser ->
                    listMember.forEachIndexed { index, user ->
                        if (user?.userID.equals(iUser.userID)) {
                            listMember[index] = iUser
                            return@forEach
                        }
                    }
                }
                listMember.addAll(projectUsersList)
                project.projectUsers?.addAll(projectUsersList)
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Pairs with the registration in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs the base handling first, then shows the licence alert for the returned licence data.
     */
    override fun onSuccessAddMemberLicense(licenseEntity: LicenseEntity) {
        super.onSuccessAddMemberLicense(licenseEntity)
        try {
            val fragmentDialog = DialogMessageAlertLicense.newInstance(licenseEntity)
            fragmentDialog.show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    companion object {
        private const val EXTRA_PROJECT_ITEM = "EXTRA_PROJECT_ITEM"

        /**
         * Builds the arguments this fragment reads in getDataBundle. The project travels as Gson
         * JSON under EXTRA_PROJECT_ITEM.
         */
        fun newBundle(project: Project, justDisplayOutProject: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_PROJECT_ITEM, Gson().toJson(project))
            bundle.putBoolean("justDisplayOutProject", justDisplayOutProject)
            return bundle
        }
    }

    /**
     * Appends the returned roles to the list created in initView. That list is later used by
     * getRoleAreaFromRoleType, the role dialog and the add-member screen.
     */
    override fun onSuccessGetRoleArea(listData: List<RoleAreaEntity>?) {
        try {
            listData?.isNotEmpty()
            listRoleArea.addAll(listData!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Applies the status chosen in the confirm dialog, then redraws the archive icon, the project
     * icon and the label, with the same archived and active rules as onSuccessProjectDetail.
     */
    override fun onSuccessProjectArchive(response: Boolean?) {
        try {
            // Closes the progress dialog before the screen is updated.
            hideDiaLogDone()
            project.projectStatus = projectStatus
            requireView().findViewById<AppCompatImageView>(R.id.ivSave).setImageResource(if (!project.isProjectArchive()) R.drawable.ic_archive_g_24 else R.drawable.ic_restore)
            if (project.isProjectArchive()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(0)
                requireView().findViewById<RelativeLayout>(R.id.rlRoundIcon).setBackgroundResource(R.drawable.ic_luutru_chitiet)
            } else {
                Glide.with(mActivity).load(if (project.icon == null) null else MISACommon.getLinkIcon(project.icon!!))
                    .into(requireView().findViewById(R.id.ivIcon))
                val drawable = ContextCompat.getDrawable(mActivity, R.drawable.circle_red)
                drawable?.setColorFilter(Color.parseColor(project.iconColor), PorterDuff.Mode.SRC_ATOP);
                requireView().findViewById<RelativeLayout>(R.id.rlRoundIcon).background = drawable
            }
            requireView().findViewById<TextView>(R.id.tvArchive).text = if (!project.isProjectArchive()) getString(R.string.project_info_stored) else getString(R.string.restore)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Tells other screens the project is gone and closes the hosting activity.
     */
    override fun onDeleteProjectSuccess() {
        try {
            EventBus.getDefault().post(DeleteProjectSuccess())
            mActivity.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onFailProjectDetail(error: String?) {
        try {
            // The toast appears only when both the error text and a context exist; otherwise
            // nothing is shown.
            error?.let { context?.let { it1 -> MISACommon.showToastError(it1, it, Toast.LENGTH_SHORT) } }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


}

/*
 * Shows and edits the member list of one department. initView reads the fragment arguments, uses
 * them to decide which department controls are visible, builds the list and asks the presenter for
 * the department and its role areas. The presenter's results come back through the
 * IMemberInDepartView overrides. Those overrides fill or patch the shared items list and then
 * refresh the adapter. Members picked on the add screen arrive as an EventBus
 * AddMemberInDepartmentEvent, which merges them locally and sends them to the presenter. save and
 * its success callback post ChangeDepartmentNameSuccess and close the activity.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.drakeet.multitype.MultiTypeAdapter

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.dialog.ModernDialogConfirm
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.SwipeMenuRecyclerView
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.LeaveDepartChild
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.BodyListDepartmentUser
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddMemberInDepartmentEvent
import vn.com.cyretro.tms.eventbus.ChangeDepartmentNameSuccess
import vn.com.cyretro.tms.extension.joinWithAndLimit
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.AddMemberToDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.binder.HeaderBinder
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.binder.MemberInDepartBinder

class MemberInDepartmentFragment : BaseFragment<MemberInDepartPresenter>(),
    IMemberInDepartContract.IMemberInDepartView {

    /**
     * Starts as the JSON parsed from the DEPARTMENT_ENTITY argument and is replaced by the
     * presenter's copy in displayMemberInDepartment. The part of its departmentCode before the
     * first "/" is passed as tenantCode in every permission check.
     */
    var dataDepartmentEntity: DataDepartmentEntity? = null
    var departmentId: Int = 0
    var departmentName = ""
    /**
     * Assigned only in getDataBundle, and only when arguments exist. addMember passes it on, so
     * reading it before initView has run fails as uninitialized.
     */
    lateinit var typeScreen: String;

    companion object {
        const val LIST_CURRENT_MEMBER = "LIST_CURRENT_MEMBER"
        const val TYPE_PROJECT = "TYPE_PROJECT"
        const val TYPE_PROJECT_TEMP = "TYPE_PROJECT_TEMP"
        const val TYPE_DEPARTMENT = "TYPE_DEPARTMENT"
        const val TYPE_CURRENT_SCREEN = "TYPE_CURRENT_SCREEN"
        const val CURRENT_ID = "CURRENT_ID"
        const val IS_ADD_USER_NOT_IN_SYSTEM = "IS_ADD_USER_NOT_IN_SYSTEM"
        const val DEPARTMENT_ENTITY = "DEPARTMENT_ENTITY"
        const val LIST_ROLE_AREA = "LIST_ROLE_AREA"

        private const val DEPARTMENT_ID = "DEPARTMENT_ID"
        private const val DEPARTMENT_NAME = "DEPARTMENT_NAME"
        /**
         * The entity travels as a JSON string, which getDataBundle turns back into a
         * DataDepartmentEntity. DEPARTMENT_ID and DEPARTMENT_NAME are private, so this builder is
         * the only code here that writes those two keys.
         */
        fun newBundle(
            dataDepartmentEntity: String?,
            departmentId: Int,
            departmentName: String,
            type: String
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt(DEPARTMENT_ID, departmentId)
            bundle.putString(DEPARTMENT_NAME, departmentName)
            bundle.putString(DEPARTMENT_ENTITY, dataDepartmentEntity)
            bundle.putString(TYPE_CURRENT_SCREEN, type)
            return bundle
        }
    }

    /**
     * A missing id reads as 0 and missing strings fall back to "". If the JSON conversion throws,
     * the three fields set before it keep their new values and dataDepartmentEntity stays
     * unchanged.
     */
    private fun getDataBundle() {
        try {
            arguments?.let {
                departmentId = it.getInt(DEPARTMENT_ID)
                departmentName = it.getString(DEPARTMENT_NAME) ?: ""
                typeScreen = it.getString(TYPE_CURRENT_SCREEN) ?: ""
                dataDepartmentEntity = it.getString(DEPARTMENT_ENTITY)
                    ?.let { it1 -> MISACommon.convertJsonToObject(it1, DataDepartmentEntity::class.java) }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Example: children with subSystemCode "Project", "Project" and "Task" give two project names,
     * formatted into leave_department_warning_2 through joinWithAndLimit(";", 3). If no child is a
     * project, the plain leave_department_warning_1 text is used. An exception yields "".
     */
    private fun getWarningLeaveDepartString(listChild: ArrayList<LeaveDepartChild>): String {
        try {
            val resultProject = listChild.filter { it.subSystemCode == "Project" }
            if (resultProject.isNotEmpty()) {
                return String.format(
                    requireContext().getString(R.string.leave_department_warning_2),
                    resultProject.map { it.projectName }.joinWithAndLimit(";", 3)
                )
            }
            return requireContext().getString(R.string.leave_department_warning_1)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        return ""
    }

    /**
     * Set by onEvent. onSuccessActionMember reads its items, so that callback relies on an event
     * having arrived first.
     */
    lateinit var addMemberEvent: AddMemberInDepartmentEvent
    override fun getPresenter(): MemberInDepartPresenter =
        MemberInDepartPresenter(this, compositeDisposable)
    lateinit var adapter: MultiTypeAdapter
    /**
     * Holds the most recent list passed to displayMemberInDepartment.
     */
    var mListMember: MutableList<Member> = arrayListOf()
    /**
     * The same list object becomes adapter.items in initRcv, so every add, sort or field change
     * here must be followed by notifyDataSetChanged.
     */
    lateinit var items: ArrayList<Member>
    /**
     * Collects the event members after each successful add result.
     */
    private var addMember: ArrayList<Member> = arrayListOf()
    /**
     * Cleared and refilled with exactly one member each time a delete is requested.
     */
    var deleteMember: ArrayList<Member> = arrayListOf()
    /**
     * Filled by onSuccessGetRoleArea. onDecentralize rewrites its isCheck flags before handing the
     * same list to the dialog.
     */
    lateinit var listRoleArea: ArrayList<RoleAreaEntity>

    override fun getLayoutId(): Int =
        R.layout.fragment_member_in_department

    /**
     * Must run before the presenter's member data arrives, because displayMemberInDepartment adds
     * to items and notifies adapter.
     */
    private fun initRcv() {
        try {
            items = arrayListOf()
            adapter = MultiTypeAdapter()
            adapter.register(Member::class.java, MemberInDepartBinder(
                object : MemberInDepartBinder.IItemCallback {
                    // Example: roles with IDs 1, 2 and 3 and a member with roleID 2 leave only
                    // role 2 checked. With roleID 5 none match, so role 1 gets checked.
                    override fun onDecentralize(member: Member, pos: Int) {
                        var isCheck: Boolean = false;
                        listRoleArea.forEach {
                            if (member.roleID.equals(it.roleID)) {
                                it.isCheck = true;
                                isCheck = true;
                            } else it.isCheck = false;
                        }
                        // no role of the list matches the member: preselect the first one
                        if (!isCheck) {
                            listRoleArea.firstOrNull()?.isCheck = true;
                        }
                        // MemberRoleChangeHandler is given the row position so the result can be
                        // tied back to the member at pos.
                        val dis = DecentralizeDialog(member,
                            listRoleArea,
                            MemberRoleChangeHandler(
                                this@MemberInDepartmentFragment,
                                pos
                            )
                        )
                        dis.show(parentFragmentManager)
                    }

                    // The member is read by position from items, and DeleteMemberAction gets the
                    // same pos. The delete itself waits for the confirmation dialog's accept.
                    override fun onDelete(pos: Int) {
                        deleteMember.clear()
                        deleteMember.add(items[pos])
                        if (deleteMember.isNotEmpty()) {
                            DialogMessage().apply {
                                title = this@MemberInDepartmentFragment.getString(R.string.delete_member)
                                message = this@MemberInDepartmentFragment.getString(
                                    R.string.dialog_delete_member,
                                    items[pos].fullName
                                )
                                onClickAccept = DeleteMemberAction(
                                    this@MemberInDepartmentFragment,
                                    pos
                                )
                                show(this@MemberInDepartmentFragment.fragmentManager!!)
                            }
                        }

                    }
                })
            )
            // Rows whose item is a String are drawn by HeaderBinder, and Member rows by the binder
            // above.
            adapter.register(String::class.java, HeaderBinder())

            adapter.items = items
            requireView().findViewById<SwipeMenuRecyclerView>(R.id.rcv).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<SwipeMenuRecyclerView>(R.id.rcv).adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Matches by userID only, using a linear scan, so two Member objects for the same user count
     * as one.
     */
    private fun isExist(member: Member, list: List<Member>): Boolean {
        for (item in list) {
            if (item.userID == member.userID) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the add screen in its own activity, passing the current items, the role list, a true
     * flag and the department id.
     */
    @OnClick(R.id.img_add)
    fun addMember() {
        try {
            AloneFragmentActivity.with(this.requireContext())
                .parameters(
                    AddMemberToDepartmentFragment.newBundle(
                        typeScreen,
                        items,
                        listRoleArea,
                        true,
                        departmentId
                    )
                )
                .start(AddMemberToDepartmentFragment::class.java)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    @OnClick(R.id.img_back)
    fun close() {
        mActivity.finish()
    }

    /**
     * Each loaded member gets state 2. The list is appended to items rather than replacing them,
     * then everything is sorted by fullName after MISACommon.removeVietnameseSign. A null fullName
     * throws inside the comparator and is caught, which skips the visibility update and the
     * refresh.
     */
    override fun displayMemberInDepartment(list: MutableList<Member>) {
        try {
            list.forEach {
                it.state = 2
            }
            dataDepartmentEntity = mPresenter.dataDepartmentEntity
            mListMember = list
            items.addAll(list)
            items.sortWith { o1, o2 ->
                MISACommon.removeVietnameseSign(o1?.fullName!!)
                    .compareTo(MISACommon.removeVietnameseSign(o2?.fullName!!))
            }

            // The leave row is shown only when the cached logged-in user's userID is among the
            // items.
            requireView().findViewById<LinearLayout>(R.id.lnOutProject).visibility = if (items.isNotEmpty() && items.map { it.userID }.contains(AppPreferences.cacheUser.userID)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    /**
     * getDataBundle must come first, because every permission check below reads departmentId or
     * dataDepartmentEntity. listRoleArea is created before the role request so
     * onSuccessGetRoleArea has a list to add to.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            getDataBundle()
            listRoleArea = arrayListOf()

            Log.e("DepartmentCode", dataDepartmentEntity?.toJson() ?: "")

            // Example tenantCode: a departmentCode "ABC/12" gives "ABC". With no entity, the
            // template produces the text "null", which has no "/", so "null" is passed.
            requireView().findViewById<LinearLayout>(R.id.lnAddMember).visibility =
                if (MISACommon.hasDepartmentPermissionV2(
                        departmentId,
                        DepartmentPermissionEnum.AddUserInSystemToDepartment,
                        tenantCode = "${dataDepartmentEntity?.departmentCode}".split("/").firstOrNull()
                    )
                ) View.VISIBLE else View.GONE

            requireView().findViewById<LinearLayout>(R.id.lnSettingDepartment).visibility =
                if (MISACommon.hasDepartmentPermissionV2(
                        departmentId, DepartmentPermissionEnum.SettingInfoDepartment,
                        DepartmentPermissionEnum.SettingInfoDepartment,
                        tenantCode = "${dataDepartmentEntity?.departmentCode}".split("/")
                            .firstOrNull()
                    )
                ) View.VISIBLE else View.GONE

            // This check takes the id from the parsed entity, not from departmentId, so it
            // receives null when the entity argument was missing.
            requireView().findViewById<LinearLayout>(R.id.lnDeleteDepartment).visibility = if (
                MISACommon.hasDepartmentPermissionV2(
                    dataDepartmentEntity?.departmentID,
                    DepartmentPermissionEnum.FullPermissonAllProjectInDepartment,
                    tenantCode = "${dataDepartmentEntity?.departmentCode}".split("/").firstOrNull()
                )
            ) View.VISIBLE else View.GONE

            // The department is deleted only after the dialog's agree action, with
            // DeleteDepartmentCallback handling the presenter's answer.
            requireView().findViewById<LinearLayout>(R.id.lnDeleteDepartment).setOnClickListener {
                ModernDialogConfirm.newInstance(
                    "Bạn có muốn xóa phòng ban này không",
                    context?.getString(R.string.delete_department),
                    context?.getString(R.string.agree),
                    context?.getString(R.string.cancel)
                ) {
                    mPresenter.deleteDepartment(
                        departmentId,
                        DeleteDepartmentCallback(this)
                    )
                }.show(childFragmentManager)
            }

            requireView().findViewById<TextView>(R.id.tvDepartmentName).text = departmentName
            requireView().findViewById<LinearLayout>(R.id.lnSettingDepartment)
                .onClick {
                    // Opens with whatever entity the presenter holds at click time. Changes come
                    // back through DepartmentInfoCallback.
                    val dialogChoose = DialogChooseParentDepartment(
                        false,
                        null,
                        departmentEntity = mPresenter.dataDepartmentEntity,
                        consumer = DepartmentInfoCallback(this)
                    )
                    dialogChoose.show(parentFragmentManager, null)
                }
            initRcv()
            // The member load and the role-area load are separate requests, so a member can be
            // tapped before listRoleArea is filled.
            mPresenter.getDepartmentByID(departmentId)
            mPresenter.callServiceGetRoleArea("$departmentId")

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Subscribes as soon as the fragment attaches, so events can arrive before initView has
        // built items or the adapter.
        EventBus.getDefault().register(this)

    }

    /**
     * Unregistration is also done in onDetach. Both paths remove this subscriber from the default
     * bus.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * New members are appended when their userID is not already listed. The add request, however,
     * contains every member of the event, each built with admin false and state 1 for this
     * department. If listDepartmentUser is null, the safe call adds nothing to the body.
     */
    @Subscribe
    fun onEvent(event: AddMemberInDepartmentEvent) {
        try {
            addMemberEvent = event
            addMemberEvent.items.forEach { member ->
                if (!isExist(member, items)) {
                    items.add(member)
                }
            }
            if (!event.items.isNullOrEmpty()) {
                mPresenter.addMemberInDepartment(
                    BodyListDepartmentUser().apply {
                        event.items.forEach { member ->
                            listDepartmentUser?.add(ListDepartmentUserEntity().apply {
                                departmentID = departmentId
                                departmentName = this@MemberInDepartmentFragment.departmentName
                                editVersion = member.editVersion
                                email = member.email;
                                fullName = member.fullName;
                                admin = false;
                                roleType = member.roleType
                                roleID = member.roleID
                                roleName = member.roleName
                                tenantID = member.tenantID
                                userID = member.userID
                                state = 1
                            })
                        }
                    }
                )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A null message shows no toast.
     */
    override fun onFail(error: String?) {
        try {
            error?.let {
                MISACommon.showToastError(mActivity, it, 0)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * For each returned member, departmentUserID is copied onto the first item with the same
     * userID. Example: a result for user 7 with departmentUserID 40 sets 40 on the item for user
     * 7. A null or empty result skips both the copy and the refresh.
     */
    override fun onSuccessActionMember(listMemberResult: ArrayList<Member>?) {
        try {
            listMemberResult?.takeIf { it.isNotEmpty() }?.let { listMemberId ->
                (0 until listMemberId.size).forEach { pos ->
                    for (index in 0 until items.size) {
                        if (items[index].userID.equals(listMemberId[pos].userID)) {
                            items[index].departmentUserID = listMemberId[pos].departmentUserID
                            break
                        }
                    }
                }
                addMember.addAll(addMemberEvent.items)
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * The base handling runs first, then the license alert dialog is shown.
     */
    override fun onSuccessAddMemberLicense(licenseEntity: LicenseEntity) {
        super.onSuccessAddMemberLicense(licenseEntity)
        try {
            DialogMessageAlertLicense.newInstance(licenseEntity).show(parentFragmentManager)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Appends to the existing list. A null result throws at the non-null assertion, which the
     * catch handles, leaving the list unchanged.
     */
    override fun onSuccessGetRoleArea(listData: List<RoleAreaEntity>?) {
        try {
            if (listData.isNullOrEmpty()) {
            }
            listRoleArea.addAll(listData!!)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The presenter returns the department's child items. A non-empty list only shows the warning
     * text, while an empty or null list leads to a confirmation whose accept runs
     * LeaveDepartmentAction.
     */
    @OnClick(R.id.lnOutProject)
    fun outDepartment() {
        try {
            mPresenter.validateBeforeLeave(departmentId) {
                if (it != null && it.isNotEmpty()) {
                    val dialogInfo = ModernDialogInfo.newInstance(
                        getWarningLeaveDepartString(it),
                        requireContext().getString(R.string.leave_depart2),
                        requireContext().getString(R.string.close)
                    )
                    dialogInfo.show(parentFragmentManager)
                } else {
                    val dialogConfirm = ModernDialogConfirm.newInstance(
                        requireContext().getString(R.string.leave_project_confirm),
                        requireContext().getString(R.string.leave_depart),
                        requireContext().getString(R.string.leave_depart3),
                        requireContext().getString(R.string.cancel),
                        LeaveDepartmentAction(this)
                    )
                    dialogConfirm.show(parentFragmentManager)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The name is read back from tvDepartmentName, which initView filled, and every item is set to
     * state 2 before the whole list is sent.
     */
    @OnClick(R.id.imgDone)
    fun save() {
        try {
            departmentName = requireView().findViewById<TextView>(R.id.tvDepartmentName).text.toString()
            for (i in items) {
                i.state = 2
            }
            mPresenter.save(items, departmentName)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A null name throws before the event is posted, and the catch leaves the activity open.
     */
    override fun saveDepartmentSuccess(departmentName: String?) {
        try {
            EventBus.getDefault().post(ChangeDepartmentNameSuccess(departmentName!!))
            mActivity.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

/*
 * A bottom sheet that collects a department name, an optional parent department and a member list,
 * then sends a save request and posts the created department on the EventBus. onViewCreated binds
 * the views, registers on the bus, seeds the member list with the cached current user as admin,
 * and wires a text watcher that enables Save only while the name is non-empty. The member list is
 * replaced whenever an AddMemberInDepartmentEvent arrives from the member picker screen. It is
 * converted to User objects only when Save is pressed. onDestroyView unregisters from the bus and
 * disposes any pending save.
 */
package vn.com.cyretro.tms.viewcontroller.department.adddepartment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.AddDepartmentParam
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddDepartmentSuccess
import vn.com.cyretro.tms.eventbus.AddMemberInDepartmentEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.department.adapter.MemberDepartmentDelegate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment.AddMemberDepartmentFragment

/**
 * currentParentDepartment is sent as ParentID/ParentName with the save request, shown in the
 * parent row, and passed to DialogChooseDepartment as the preselected value; null means no parent.
 */
class AddDepartmentBottomSheetFragment constructor(var currentParentDepartment: DataDepartmentEntity? = null) : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Read once when the fragment is constructed; onViewCreated overwrites its role fields before
     * adding it to userList.
     */
    val userInfo = MISACommon.getCacheUser()
    private val adapter = MultiTypeAdapter()
    /**
     * Rebuilt from listMember on every save, so the entry added in onViewCreated does not survive
     * into the request.
     */
    private val userList: ArrayList<User> = arrayListOf()
    /**
     * The same list object is the adapter's items, so it is only changed in place (clear/addAll)
     * to keep the RecyclerView bound to it.
     */
    private var listMember: ArrayList<Member> = arrayListOf()
    lateinit var ivCancel: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvSave: TextView
    lateinit var edtContent: EditText
    /**
     * Held so onDestroyView can cancel a save that is still running.
     */
    private var saveDisposable: Disposable? = null

    private fun callServiceAddDepartment() {
        try {
            // Cleared first so pressing Save again does not append the members a second time.
            userList.clear()
            // Every member becomes a User with state 1 and isAdmin false; avatarLink is built by
            // formatting the avatar URL resource with the member's userID.
            listMember.forEach { member ->
                userList.add(
                    User(
                        roleCode = member.roleCode,
                        avatarLink = String.format(getString(R.string.add_project_avatar_link), member.userID),
                        fullName = member.fullName,
                        email = member.email,
                        jobPositionName = member.jobPositionName,
                        misaidEmail = member.misaidEmail,
                        userID = member.userID,
                        tenantID = member.tenantID,
                        avatar = member.avatar,
                        organizationUnitName = member.organizationUnitName,
                        organizationUnitID = member.organizationUnitID,
                        isAdmin = false,
                        roleType = member.roleType,
                        state = 1,
                        roleName = member.roleName
                    )
                )
            }
            // ParentID and ParentName are both null when no parent department was chosen.
            val departmentAddParam = AddDepartmentParam(
                userID = MISACommon.getCacheUser().userID,
                state = 1,
                departmentName = edtContent.text.toString(),
                listDepartmentUser = userList,
                ParentID = currentParentDepartment?.departmentID,
                ParentName = currentParentDepartment?.departmentName
            )
            // Blocks a second submit while the request runs; it is not re-enabled here because
            // every response path dismisses the sheet.
            tvSave.isEnabled = false
            // The request runs on the IO scheduler and results arrive on the main thread, so the
            // callbacks can touch views and show toasts.
            TaskAPIClient.newInstance().saveDepartment(departmentAddParam).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<BaseAppResponse<DataDepartmentEntity?>> {
                override fun onSubscribe(d: Disposable) {
                    saveDisposable = d
                }

                override fun onNext(t: BaseAppResponse<DataDepartmentEntity?>) {
                    // A save counts as done only when success is true and data is non-null; any
                    // other outcome shows the service error toast and closes the sheet.
                    if (t.success) {
                        if (t.data != null) {
                            // Listeners of AddDepartmentSuccess receive the department returned by
                            // the server, not the local parameters.
                            EventBus.getDefault().post(AddDepartmentSuccess(t.data!!))
                            dismiss()
                        } else {
                            MISACommon.showToastError(context!!, context!!.getString(R.string.ServiceError), 0)
                            dismiss()
                        }
                    } else {
                        MISACommon.showToastError(context!!, context!!.getString(R.string.ServiceError), 0)
                        dismiss()
                    }
                }

                // Network or parsing failures land here instead of in the surrounding try/catch.
                override fun onError(e: Throwable) {
                    MISACommon.showToastError(context!!, context!!.getString(R.string.ServiceError), 0)
                    dismiss()
                }

                override fun onComplete() {}
            })
        } catch (e: Exception) {
            // Catches only synchronous failures, such as building the parameters before the
            // request is subscribed.
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            // Cancel and Save go through onClick(View); the other rows use inline lambdas.
            ivCancel.setOnClickListener(this)
            tvSave.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvCancel).onClick {
                dismissAllowingStateLoss()
            }
            // Opens the member picker with the current list serialized to JSON; the chosen members
            // come back as an AddMemberInDepartmentEvent.
            requireView().findViewById<RelativeLayout>(R.id.rlAddMember).onClick {
                AloneFragmentActivity.with(requireContext())
                        .parameters(AddMemberDepartmentFragment.newBundle(listMember.toJson()))
                        .start(AddMemberDepartmentFragment::class.java)
            }
            // The member strip opens the same picker, so members can be edited once the add row is
            // hidden.
            requireView().findViewById<LinearLayout>(R.id.lnMember).onClick {
                AloneFragmentActivity.with(requireContext())
                        .parameters(AddMemberDepartmentFragment.newBundle(listMember.toJson()))
                        .start(AddMemberDepartmentFragment::class.java)
            }
            // The dialog is shown on the parent fragment manager, with the current parent
            // preselected and a callback that holds this fragment.
            requireView().findViewById<RelativeLayout>(R.id.rlSelectParentDepartment).onClick {
                DialogChooseDepartment(
                    null, false, currentParentDepartment,
                    ParentDepartmentCallback(this@AddDepartmentBottomSheetFragment)
                ).show(parentFragmentManager, null)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the bottom sheet style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_department, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the stored parent id preference to 0 whenever this view is torn down.
        AppPreferences.setInt("SAVE_DEPARTMENT_PARENT_ID", 0)
        // Matches the register call in onViewCreated so the destroyed view no longer receives
        // member events.
        EventBus.getDefault().unregister(this)
        saveDisposable?.dispose()
    }

    @Subscribe
    fun onEvent(event: AddMemberInDepartmentEvent) {
        try {
            // Replaces the whole list, including the seeded creator, so the strip shows exactly
            // the items the event carries.
            listMember.clear()
            listMember.addAll(event.items)
            // A full refresh is used because the list was replaced rather than edited item by
            // item.
            adapter.notifyDataSetChanged()
            showHideMember()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Registered before any view setup, so member events can arrive from the moment the
            // view exists.
            EventBus.getDefault().register(this)
            // These three ids come from a different R class than the layout's other ids; onClick
            // matches against the same ones.
            ivCancel = view.findViewById(vn.com.cyretro.ml.tms.R.id.ivCancel)
            tvTitle = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
            tvSave = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvSave)
            edtContent = view.findViewById(R.id.edtContent)
            activity?.let { MISACommon.setFirebaseCurrentScreen(it, this@AddDepartmentBottomSheetFragment::class.java) }
            // Save starts disabled because the name field is empty.
            tvSave.isEnabled = false
            // Marks the creator as admin (roleType 1, admin role name) before it is added to both
            // lists.
            userInfo.roleCode = "Member_Task"
            userInfo.avatarLink = String.format(getString(R.string.add_project_avatar_link), userInfo.userID)
            userInfo.isAdmin = true
            userInfo.roleType = 1
            userInfo.roleName = getString(R.string.admin_role2)
            userInfo.state = 1
            userList.add(userInfo)
            // The creator is seeded as the first member, so listMember is non-empty and
            // showHideMember initially shows the member strip instead of the add row.
            listMember.add(
                Member(
                    avatarLink = String.format(getString(R.string.add_project_avatar_link), userInfo.userID), userID = userInfo.userID,
                    roleCode = userInfo.roleCode, roleName = userInfo.roleName, fullName = userInfo.fullName, state = 1, roleType = userInfo.roleType,
                    email = userInfo.email, jobPositionName = userInfo.jobPositionName, misaidEmail = userInfo.misaidEmail, organizationUnitID = userInfo.organizationUnitID,
                    organizationUnitName = userInfo.organizationUnitName, avatarColor = userInfo.avatarColor, tenantID = userInfo.tenantID, avatar = userInfo.avatar
                )
            )
            // The keyboard is requested 200 ms after setup rather than immediately.
            Handler().postDelayed({
                MISACommon.showKeyboardWithEditText(edtContent)
            }, 200)
            edtContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Enables Save at full opacity for any non-empty text and disables it at 0.5 alpha
                // otherwise; whitespace-only input such as " " counts as non-empty.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        if (s.isNotEmpty()) {
                            tvSave.isEnabled = true
                            tvSave.alpha = 1f
                        } else {
                            tvSave.isEnabled = false
                            tvSave.alpha = 0.5f
                        }
                    } ?: run {
                        tvSave.isEnabled = false
                        tvSave.alpha = 0.5f
                    }
                }

            })
            // These steps call requireView(), which is already valid because onViewCreated runs
            // after the view is created.
            showHideMember()
            initRecyclerViewMember()
            showTextParentDepartment()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerViewMember() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvMember).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The delegate gets an empty click handler, so tapping a member chip does nothing.
            adapter.register(Member::class.java, MemberDepartmentDelegate { })
            adapter.items = listMember
            requireView().findViewById<RecyclerView>(R.id.rvMember).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun showHideMember() {
        try {
            // An empty list shows only the add row; otherwise only the member strip is shown.
            if (listMember.isEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlAddMember).visible()
                requireView().findViewById<LinearLayout>(R.id.lnMember).gone()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlAddMember).gone()
                requireView().findViewById<LinearLayout>(R.id.lnMember).visible()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the no-selection text when the parent is null or has a null departmentID; otherwise it
     * shows departmentName. It is public so the parent row can be refreshed after the parent
     * changes.
     */
    fun showTextParentDepartment() {
        if (currentParentDepartment == null) {
            requireView().findViewById<AppCompatTextView>(R.id.tvParentDepartment).text = getString(R.string.no_select_department)
        } else {
            if (currentParentDepartment!!.departmentID == null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvParentDepartment).text = getString(R.string.no_select_department)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvParentDepartment).text = currentParentDepartment?.departmentName
            }
        }

    }

    override fun onClick(p0: View?) {
        try {
            // Dispatches by view id; a null view or any other id falls through with no action.
            when (p0?.id) {
                vn.com.cyretro.ml.tms.R.id.ivCancel -> dismissAllowingStateLoss()
                vn.com.cyretro.ml.tms.R.id.tvSave -> callServiceAddDepartment()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

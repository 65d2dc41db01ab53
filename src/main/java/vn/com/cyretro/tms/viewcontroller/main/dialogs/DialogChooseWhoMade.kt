/*
 * Shows a dialog that lists a project's members and hands back either one tapped member or, in
 * multi-select mode, the checked members, through caller-supplied callbacks. Callers set the
 * fields through the chaining setters before the dialog is shown, because initView reads them
 * once. initView builds the adapter and then calls getUserProject, whose success path runs
 * setDataForAdapter to pre-mark selections. The search box then filters whichever list was last
 * loaded. The fetched Member objects are shared by the list fields and the adapter, so isSelect
 * flags set here live on those objects.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.annotation.SuppressLint
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.dialog_choose_who_made.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.project.member.EMemberType
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.adapter.ChooseWhoMadeAdapter

/**
choose someone to do
 */
class DialogChooseWhoMade(isAllowRejectUser: Boolean = false) : BaseDialogFragment() {

    /**
     * In multi-select mode this holds the caller's preset members, used only to pre-check rows
     * with matching userIDs; in single-select mode it is replaced by the fetched members.
     */
    var listMembers: ArrayList<Member>? = ArrayList()
    lateinit var adapter: ChooseWhoMadeAdapter
    var getListMemberSuccess: ((ArrayList<Member>) -> Unit)? = null
    var selectMember: ((Member?) -> Unit)? = null
    var selectListMember: ((ArrayList<Member>) -> Unit)? = null
    /**
     * In single-select mode its userID is looked up in the loaded list to pre-check that row.
     */
    var currentImplementer: Member? = null
    /**
     * When true, a null pick from the adapter leaves the dialog open, but the null is still passed
     * to selectMember.
     */
    var isAllowRejectUser = isAllowRejectUser
    /**
     * Placeholder member created in initView; setDataForAdapter marks it selected when
     * currentImplementer is not found in the list.
     */
    var defaultMember: Member? = null
    /**
     * Full fetched list in multi-select mode, kept so that searching always filters the complete
     * set and the isSelect flags survive filtering.
     */
    private var listProjectMembers: ArrayList<Member>? = null

    var titleDialog: String? = null
    var projectID : Int? = null
    var isMultiSelect:Boolean = false


    override fun getLayoutHeight(): Int {
        // Two thirds of the screen height; for example, 1920 px gives 1280 px.
        return MISACommon.getScreenHeight(context!!) * 2 / 3
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_who_made
    }

    companion object {
        /**
        Input
        - Title : tiêu đề
         */
        fun newInstance(title: String?): DialogChooseWhoMade {
            val dlg = DialogChooseWhoMade()
            dlg.titleDialog = title
            return dlg
        }
    }

    @SuppressLint("CheckResult")
    override fun initView(view: View) {
        try {
            defaultMember = Member(fullName = mActivity.getString(R.string.no_one_implement), type = EMemberType.MEMBER_NOTHING.code)
            requireView().ivAddUser.visibility = View.INVISIBLE
            requireView().ivClose.visibility = View.VISIBLE
            if (titleDialog != null) {
                requireView().tvTitle.text = titleDialog
            }
            requireView().tvSave.apply {
                // The Save button exists only for multi-select; single-select returns on the first
                // tap.
                if (isMultiSelect) visible() else gone()
                onClick {
                    // Reads the adapter's current items, so while a search filter is active only
                    // the checked members that are visible are returned.
                    val list = adapter.items?.filter { item -> item?.isSelect == true } as ArrayList<Member>?
                    if (list.isNullOrEmpty()) {
                        this@DialogChooseWhoMade.context?.let { context ->
                            MISACommon.showToastError(context, getString(R.string.validate_choose_uploader), Toast.LENGTH_LONG)?.show()
                        }
                        return@onClick
                    }
                    // The dialog is dismissed before the callback runs.
                    dismissAllowingStateLoss()
                    selectListMember?.invoke(list)
                }
            }
            requireView().search.findViewById<EditText>(R.id.edtSearch).hint = getString(R.string.find_member)
            initRecyclerMember()
            // A null projectID is sent as 0 in the filter.
            getUserProject(true,projectID?: 0)
            requireView().search.setOnTextChangeConsumer {
                // Multi-select searches listProjectMembers, falling back to listMembers when
                // nothing has loaded yet; single-select searches listMembers.
                val source = if (isMultiSelect) listProjectMembers ?: listMembers else listMembers
                if (it.isNotEmpty()) {
                    // A member matches when the query is contained, case-insensitively, in its
                    // full name, in the stripAcents form of its name, or in the stripAcents form
                    // of its email.
                    val listSearch = source?.filter { member ->
                        member?.fullName?.contains(it, ignoreCase = true) == true ||
                                MISACommon.stripAcents(member?.fullName)?.contains(
                                    it,
                                    ignoreCase = true
                                ) == true ||
                                MISACommon.stripAcents(member?.email)?.contains(
                                    it,
                                    ignoreCase = true
                                ) == true
                    } as? ArrayList<Member>
                    adapter.setItems(listSearch)
                } else {
                    adapter.setItems(source)
                }
                // Runs after every text change so the empty view follows the filtered count.
                setupViewEmpty()
            }


            //event click on close button
            requireView().ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun getUserProject(isShowLoading : Boolean, projectID: Int) {

        // Builds the filter as a JSON array of [field, operator, value]; for example, projectID 12
        // gives [["ProjectID","=","12"]], which is then Base64-encoded with the sort.
        val whereClauses = "[[\"ProjectID\",\"=\",\"" + projectID + "\"]]"
        val sort = "[{\"selector\":\"FullName\",\"desc\":\"false\"}]"
        // A take of 10000 asks for the project's members in one page, sorted by FullName
        // ascending.
        val params = BaseParams(take = 10000,
                                whereClauses = Base64.encodeToString(
                                    whereClauses.toByteArray(
                                        Charsets.UTF_8
                                    ), Base64.DEFAULT
                                ),
                                sort = Base64.encodeToString(
                                    sort.toByteArray(Charsets.UTF_8),
                                    Base64.DEFAULT
                                )
        )
        model.async(
            compositeDisposable,
            TaskAPIClient.newInstance().getUserByProject(params),
            object : ICallbackResponse<BaseListResponse<Member>?> {
                override fun onStart() {
                    // The loading dialog is shown and hidden only when isShowLoading is true, so
                    // the two calls stay paired.
                    if (isShowLoading) showDialogLoading()
                }

                override fun onFinish() {
                    if (isShowLoading)
                        hideDialogLoading()
                }

                override fun onFail(error: String?) {
                    showToastError(mActivity.getString(R.string.ApplicationError))
                }

                override fun onSuccess(data: BaseListResponse<Member>?) {
                    getListMemberSuccess?.let {
                        // The caller gets a cloned list, so edits it makes do not reach the
                        // objects shown in the adapter.
                        it(MISACommon.cloneMemberList(data?.pageData ?: arrayListOf()))
                    }
                    setDataForAdapter(data?.pageData)
                }

                // Only logs the message; no toast is shown on this path, unlike onFail.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    throwable.message?.let {
                        Log.d("Error",
                              it
                        )
                    }
                }

            }
        )
    }

    fun setConsumer(onSelect: ((Member?) -> Unit)?): DialogChooseWhoMade {
        this.selectMember = onSelect
        return this
    }

    fun setCurrentMember(member: Member?): DialogChooseWhoMade {
        this.currentImplementer = member
        return this
    }

    /**
     * Copies the members into the existing list instead of keeping the caller's reference; passing
     * null just empties it.
     */
    fun setListMember(members: ArrayList<Member>?): DialogChooseWhoMade {
        this.listMembers?.clear()
        members?.let { it -> listMembers?.addAll(it) }
        return this
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setDataForAdapter(data : ArrayList<Member>?) {
        // Pre-checks each fetched member whose userID appears in the caller's preset list.
        if (isMultiSelect) {
            data?.forEach { member ->
                member?.let {
                    it.isSelect = listMembers?.any { listMember -> listMember?.userID == it.userID } == true
                }
            }
            listProjectMembers = data
            adapter.setItems(data ?: arrayListOf())
        }
        else {
            // When data is null, the previously set listMembers stays in use.
            data?.let { listMember -> listMembers = listMember }
            // Only the matched row, or defaultMember, is flagged here; the flags on other rows are
            // left as they were.
            listMembers?.let {
                currentImplementer?.let { user ->
                    val index = it.indexOfFirst { item -> user.userID == item?.userID }
                    // Tìm kiếm trong danh sách user được gà khởi tạo để check
                    if (index >= 0) it[index]?.isSelect = true else defaultMember?.isSelect = true
                }
            }
            // Cần reload lại danh sách khi trả về
            val listAdapter = arrayListOf<Member?>()
            // Hands the adapter a new list object holding the same members, so later adapter
            // changes to its list do not alter listMembers.
            listAdapter.addAll(listMembers ?: arrayListOf())
            adapter.setItems(listAdapter as ArrayList<Member>)
        }

    }
    private fun setupViewEmpty() {
        // Switches between the list and the empty placeholder based on the adapter's current item
        // count.
        if (adapter.itemCount > 0) {
            requireView().rcvMember.visibility = View.VISIBLE
            requireView().lnEmpty.visibility = View.GONE
        } else {
            requireView().rcvMember.visibility = View.GONE
            requireView().lnEmpty.visibility = View.VISIBLE
        }
    }
    private fun initRecyclerMember() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager =
                LinearLayoutManager(context)
            requireView().rcvMember.setHasFixedSize(true)
            adapter = ChooseWhoMadeAdapter(context!!)
            adapter.selectMember = {
                if (isMultiSelect) {
                    // Multi-select toggles the tapped member's flag and redraws only that row; the
                    // result is sent only through Save.
                    it?.isSelect = it?.isSelect != true
                    adapter.notifyItemChanged(it)
                }
                else {
                    // Single-select closes the dialog for a real member, or for null when
                    // rejecting is not allowed, and then passes the pick to selectMember.
                    if (it != null || !isAllowRejectUser) {
                        dismiss()
                    }
                    selectMember?.let { it1 -> it1(it) }
                }
            }
            requireView().rcvMember.adapter = adapter

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Read only by initView, so it must be set before the dialog is shown.
     */
    fun setprojectID(projectID : Int?): DialogChooseWhoMade {
        this.projectID = projectID
        return this
    }

    fun setMultiSelect(isMulti : Boolean?): DialogChooseWhoMade {
        // A null argument turns multi-select off.
        this.isMultiSelect = isMulti == true
        return this
    }
}

/*
 * Shows a dialog where the user picks one project member and forwards a task approval to that
 * member. initView disables the save button, sets the texts, wires the search and save handlers
 * and builds the adapter. It then loads members, either from a listMembers filled by the caller or
 * from the server by projectID. Tapping a row stores the member's userID and fullName and enables
 * save. Save sends a ForwardApproval built from that choice and the IDs given to newInstance, then
 * runs the consumer and dismisses. listMembers is the shared state: server loads replace it,
 * search filters a copy of it, and setDataForAdapter removes current approvers from it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.forwardapproval.ForwardApproval
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters.ApprovalForwardDetailAdapter

/**
 * The suppression covers the cast of the filtered search result to List<Member>.
 */
@Suppress("UNCHECKED_CAST")
class DialogChooseApprovalDetail : BaseDialogFragment() {

    /**
     * This ID and mTaskApprovalID come only from newInstance and go into the ForwardApproval
     * request unchanged, null included.
     */
    private var mApprovalParentID: Int? = null
    private var mTaskApprovalID: Int? = null
    /**
     * Set only by a row tap; save does nothing while this is null, so no request goes out before a
     * member is chosen.
     */
    private var mUserID: String? = null
    private var mFullName: String? = null
    /**
     * Users already on the approval; setDataForAdapter drops members with a matching userID so
     * they cannot be picked again.
     */
    private var mDetailTaskApprovalUsers: ArrayList<TaskApprovalUser>? = null
    private var adapter: ApprovalForwardDetailAdapter? = null
    /**
     * Runs only after a forward succeeds with a non-null response, just before the dialog closes.
     */
    private var mConsumer: (() -> Unit)? = null
    /**
     * A caller can fill this before the dialog is shown, and initView then uses it instead of
     * loading from the server.
     */
    var listMembers: ArrayList<Member>?=ArrayList()
    /**
     * A null value is sent as project 0 in the member request.
     */
    var projectID: Int? = null
    /**
     * When true, setDataForAdapter removes the cached logged-in user from the list.
     */
    var isShowCurrentLoggedUser: Boolean = true

    private fun initEvents() {
        try {
            // Both the query and the member fields are accent-stripped and matched
            // case-insensitively, so a query typed without diacritics matches text written with
            // them; if stripping returns null the raw query is used.
            requireView().findViewById<SearchViewNormal>(R.id.searchForward).setOnTextChangeConsumer { typed ->
                val textSearch = MISACommon.stripAcents(typed) ?: typed
                if (textSearch.isNotEmpty()) {
                    // A member matches if its full name, email or job position contains the query,
                    // and a null field counts as no match. filter returns a new list, so
                    // listMembers stays whole and each query runs against every loaded member.
                    val filteredMembers = listMembers?.filter { member ->
                        MISACommon.stripAcents(member?.fullName)?.contains(textSearch, true) ?: false
                            || MISACommon.stripAcents(member?.email)?.contains(
                            textSearch,
                            true
                        ) ?: false
                            || MISACommon.stripAcents(member?.jobPositionName)?.contains(
                            textSearch,
                            true
                        ) ?: false
                    }
                    adapter?.setNewData(filteredMembers as List<Member>)
                } else {
                    // Clearing the query reloads from the server with the loading dialog, and the
                    // result goes through the same removals in setDataForAdapter.
                    getUserProject(true, projectID ?: 0)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        requireView().findViewById<TextView>(R.id.tvSaveForward).setOnClickListener {
            try {
                mUserID?.let { userID ->
                    val forwardApproval = ForwardApproval(
                        userID = userID,
                        fullName = mFullName,
                        approvalParentID = mApprovalParentID,
                        taskApprovalID = mTaskApprovalID
                    )
                    model.async(
                        compositeDisposable,
                        TaskAPIClient.newInstance().forwardApproval(forwardApproval),
                        object : ICallbackResponse<Any> {
                            override fun onStart() {
                                showDialogLoading()
                                super.onStart()
                            }

                            // Only a non-null response hides the loading dialog, runs the consumer
                            // and closes the dialog.
                            override fun onSuccess(data: Any?) {
                                data?.let {
                                    hideDialogLoading()
                                    mConsumer?.invoke()
                                    dismiss()
                                }
                            }

                            // On failure the dialog shows a generic error and closes without
                            // running the consumer.
                            override fun onFail(error: String?) {
                                showToastError(mActivity.getString(R.string.ApplicationError))
                                hideDialogLoading()
                                dismiss()
                            }
                        })
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    /**
     * The adapter must exist before data arrives, because setDataForAdapter and the search handler
     * reach it through ?. and skip it while it is null.
     */
    private fun initRelatePeople() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).setHasFixedSize(true)
            adapter = ApprovalForwardDetailAdapter(context!!,
                object : ApprovalForwardDetailAdapter.IOnClickItemListener {
                    // A later tap overwrites the earlier choice. Enabling save here undoes the
                    // disabled state and the 0.5 alpha set in initView.
                    override fun onCLickItemListener(user: Member) {
                        mUserID = user.userID
                        mFullName = user.fullName
                        requireView().findViewById<TextView>(R.id.tvSaveForward).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tvSaveForward).alpha = 1f
                    }
                })
            requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Hides the add and close icons and sets the title, the save label and the search hint for
     * choosing an approver.
     */
    private fun setContentDialog() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivAddUserForward).visibility =
                View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivCloseForward).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvTitleForward).text =
                getString(R.string.choose_approvers)
            requireView().findViewById<TextView>(R.id.tvSaveForward).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSaveForward).text =
                getString(R.string.done_v2)
            requireView().findViewById<SearchViewNormal>(R.id.searchForward)
                .findViewById<EditText>(R.id.edtSearch).hint = getString(R.string.find_member)
            requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).visibility =
                View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * take = 10000 asks for all members in one page. The filter limits results to this project ID,
     * and the sort orders them by FullName ascending. Both JSON strings are Base64-encoded with
     * DEFAULT flags, which wrap long output and end it with a newline.
     */
    private fun getUserProject(isShowLoading: Boolean, projectId: Int) {
        try {
            // Filter and sort are sent Base64-encoded
            val baseParams = BaseParams(
                take = 10000,
                filter = Base64.encodeToString(
                    "[[\"ProjectID\",\"=\",\"$projectId\"]]".toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                ),
                sort = Base64.encodeToString(
                    "[{\"selector\":\"FullName\",\"desc\":\"false\"}]".toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                )
            )
            model.async(
                compositeDisposable,
                TaskAPIClient.newInstance().getUserByProject(baseParams),
                object : ICallbackResponse<BaseListResponse<Member>> {
                    // The loading dialog is shown only when isShowLoading is set, and onFinish
                    // hides it under the same flag, so the two stay paired.
                    override fun onStart() {
                        if (isShowLoading) showDialogLoading()
                    }

                    override fun onSuccess(data: BaseListResponse<Member>?) {
                        setDataForAdapter(data?.pageData)
                    }

                    override fun onFail(error: String?) {
                        showToastError(mActivity.getString(R.string.ApplicationError))
                    }

                    override fun onFinish() {
                        if (isShowLoading) hideDialogLoading()
                    }
                })

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    /**
     * Steps: take the incoming list if it is non-null, drop the cached user, drop existing
     * approvers, then set the no-data label and refresh the adapter. For example, 5 returned
     * members, one of them the current user and one already an approver, leave 3 rows. removeAll
     * changes listMembers in place, including a list the caller assigned.
     */
    private fun setDataForAdapter(data: ArrayList<Member>?) {
        try {
            data?.let {
                listMembers = it
            }
            if (isShowCurrentLoggedUser) {
                val cacheUser = MISACommon.getCacheUser()
                listMembers?.removeAll { it?.userID == cacheUser.userID }
            }
            mDetailTaskApprovalUsers?.forEach { taskParticipantUser ->
                listMembers?.removeAll {
                    it?.userID == taskParticipantUser?.userID
                }
            }
            // The label follows the incoming data, not the list after removals, so returned
            // members that are all removed still hide it.
            if (data.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.tvNoDataForward).visibility =
                View.VISIBLE
            else requireView().findViewById<TextView>(R.id.tvNoDataForward).visibility = View.GONE
            adapter?.setNewData(listMembers)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Picks the list or the empty layout by the adapter's row count; adapter!! means
     * initRelatePeople must have run first.
     */
    private fun setupViewEmpty() {
        try {
            if (adapter!!.itemCount > 0) {
                requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnEmptyForward).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rcvMemberForward).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnEmptyForward).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(
            approvalParentId: Int?,
            taskApprovalId: Int?,
            detailTaskApprovalUsers: ArrayList<TaskApprovalUser>?,
            consumer: () -> Unit,
        ): DialogChooseApprovalDetail {
            // The Bundle stays empty; every value is kept in fields of the fragment.
            val args = Bundle()
            val fragment = DialogChooseApprovalDetail()
            fragment.mApprovalParentID = approvalParentId
            fragment.mTaskApprovalID = taskApprovalId
            fragment.mDetailTaskApprovalUsers = detailTaskApprovalUsers
            fragment.mConsumer = consumer
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_approval_forward
    }

    /**
     * The dialog is the screen width minus a _50sdp margin.
     */
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    /**
     * Two thirds of the screen height with integer division, for example 1920 * 2 / 3 = 1280. The
     * !! throws if the fragment has no context.
     */
    override fun getLayoutHeight(): Int {
        val heightPixels = context?.let { MISACommon.getScreenHeight(it) }
        return heightPixels?.times(2)?.div(3)!!
    }

    /**
     * Save starts disabled until a row is tapped. The texts, handlers and adapter are set before
     * any data is loaded into it.
     */
    override fun initView(v: View) {
        requireView().findViewById<TextView>(R.id.tvSaveForward).alpha = 0.5f
        requireView().findViewById<TextView>(R.id.tvSaveForward).isEnabled = false

        setContentDialog()
        initEvents()
        initRelatePeople()
        try {
            // A member list given by the caller skips the network load. Only this branch calls
            // setupViewEmpty.
            if (listMembers.isNullOrEmpty()) {
                getUserProject(true, projectID ?: 0)
            } else {
                setDataForAdapter(listMembers)
                setupViewEmpty()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

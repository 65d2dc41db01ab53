/*
 * Screen for one approval request of a task, showing the requester, due date, content, approvers,
 * attachments and action log, with approve, reject, forward, cancel-forward and more-options
 * actions. The task and approval arrive as JSON in the arguments built by newBundle and are parsed
 * into the presenter in initView; mPresenter.getTaskDetail() then reloads the data.
 * onSuccessTaskDetail picks the opened approval again from the refreshed list by taskApprovalID
 * before setViewApproval redraws. Approve, reject, forward and cancel-forward post
 * TaskApprovalUpdateEvent on EventBus and reload, while a revoke posts the event and finishes the
 * activity.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_approval_detail.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskApprovalUpdateEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters.ApprovalFileAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters.ApprovalLogAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogApprovalOption
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogChooseApprovalDetail
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogConfirmApproval

/**
 * Chi tiết một yêu cầu phê duyệt: duyệt, từ chối, thu hồi, huỷ uỷ quyền và lịch sử duyệt
 */
class ApprovalDetailFragment : BaseFragment<ApprovalDetailPresenter>(), IApprovalDetailView {

    companion object {
        private const val KEY_TASK = "KEY_TASK"
        private const val KEY_APPROVAL = "KEY_APPROVAL"

        /**
         * Both objects are serialized with Gson, so a null argument is stored as the JSON string
         * null.
         */
        fun newBundle(taskDetail: TaskDetailEntity?, taskApproval: TaskApproval?): Bundle {
            return Bundle().apply {
                putString(KEY_TASK, Gson().toJson(taskDetail))
                putString(KEY_APPROVAL, Gson().toJson(taskApproval))
            }
        }
    }

    /**
     * Kept apart from the presenter's taskApproval so the opened request can be found again after
     * a reload replaces that object.
     */
    private var taskApprovalID: Int? = null
    private var fileAdapter: ApprovalFileAdapter? = null
    private var logAdapter: ApprovalLogAdapter? = null

    override fun getPresenter(): ApprovalDetailPresenter {
        return ApprovalDetailPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_approval_detail
    }

    override fun initView(view: View) {
        // If parsing or view setup throws, the remaining steps, including the initial
        // getTaskDetail, are skipped and the exception goes to MISACommon.handleException.
        try {
            mPresenter.taskDetail = arguments?.getString(KEY_TASK)?.let {
                MISACommon.convertJsonToObject(it, TaskDetailEntity::class.java)
            }
            mPresenter.taskApproval = arguments?.getString(KEY_APPROVAL)?.let {
                MISACommon.convertJsonToObject(it, TaskApproval::class.java)
            }
            taskApprovalID = mPresenter.taskApproval?.taskApprovalID
            // Both adapters start with empty lists; setViewApproval fills them.
            fileAdapter = ApprovalFileAdapter(requireContext(), arrayListOf(), NoOpFileConsumer)
            rcvFile.layoutManager = LinearLayoutManager(context)
            rcvFile.adapter = fileAdapter
            logAdapter = ApprovalLogAdapter(requireContext(), arrayListOf(), NoOpUserConsumer)
            rcvLog.layoutManager = LinearLayoutManager(context)
            rcvLog.adapter = logAdapter
            ivBack.onClick { mActivity.onBackPressed() }
            ivMore.onClick {
                DialogApprovalOption()
                    .setConsumer(ApprovalMoreOptionHandler(this))
                    .show(parentFragmentManager, null)
            }
            tvApprove.onClick { confirmApproval(true) }
            tvReject.onClick { confirmApproval(false) }
            tvForward.onClick {
                // Passes the current user's approval row ID (null if the user has no row), the
                // request ID and the displayed approvers, with onApprovalSuccess as the callback.
                DialogChooseApprovalDetail.newInstance(currentUserApproval()?.taskApprovalUserID, taskApprovalID,
                    mPresenter.taskApproval?.detailTaskApprovalUsersDisplay, ::onApprovalSuccess)
                    .apply { projectID = mPresenter.taskDetail?.projectID }.show(parentFragmentManager)
            }
            tvUnForward.onClick {
                val dialog = DialogMessage.newInstance(
                    getString(R.string.cancel_forward_approval),
                    getString(R.string.cancel_forward_approval_alert)
                )
                dialog.onClickAccept = CancelForwardApprovalAction(this)
                dialog.show(parentFragmentManager)
            }
            mPresenter.getTaskDetail()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun confirmApproval(isApproval: Boolean) {
        // The dialog's consumer receives the entered comment and sends it with the approve or
        // reject flag to updateUserApproval.
        DialogConfirmApproval()
            .setIsApproval(isApproval)
            .setConsumer { comment -> mPresenter.updateUserApproval(isApproval, comment) }
            .show(parentFragmentManager)
    }

    /**
     * Dòng duyệt của người dùng đang đăng nhập trong yêu cầu
     */
    private fun currentUserApproval(): TaskApprovalUser? {
        val userID = MISACommon.getCacheUser().userID
        // Matches on the cached user's userID and returns the first matching row, or null when
        // there is no match or the approver list is null.
        return mPresenter.taskApproval?.detailTaskApprovalUsersDisplay?.firstOrNull { it.userID == userID }
    }

    /**
     * Huỷ uỷ quyền duyệt mà người dùng đã chuyển đi
     */
    fun unAuthorizedApproval() {
        // Does nothing when the current user has no approval row in this request.
        val user = currentUserApproval() ?: return
        mPresenter.unAuthorizedApproval(
            UnForwardApprovalParam(
                taskApprovalUserID = user.taskApprovalUserID,
                taskApprovalID = mPresenter.taskApproval?.taskApprovalID,
                approvalParentID = user.ApprovalParentID,
                userID = user.userID
            )
        )
    }

    private fun setViewApproval() {
        // Results can arrive after the view is gone, and the synthetic view references below need
        // a live view.
        if (view == null) return
        val approval = mPresenter.taskApproval
        val userID = MISACommon.getCacheUser().userID
        tvTaskName.text = mPresenter.taskDetail?.taskName ?: ""
        tvRequester.text = approval?.FullName ?: ""
        tvDueDate.text = approval?.dueDateText ?: ""
        tvContent.text = approval?.Description ?: ""
        tvApprovers.text = approval?.detailTaskApprovalUsersDisplay?.joinToString(", ") { it.fullName ?: "" } ?: ""
        // Adapter lists are replaced in place and redrawn, so the adapters created in initView
        // stay attached.
        fileAdapter?.items?.clear()
        approval?.attachFiles?.let { fileAdapter?.items?.addAll(it) }
        fileAdapter?.notifyDataSetChanged()
        logAdapter?.items?.clear()
        approval?.logAction?.let { logAdapter?.items?.addAll(it) }
        logAdapter?.notifyDataSetChanged()
        val myApproval = currentUserApproval()
        // The three action buttons show only when the user has a row whose status is neither 1 nor
        // 2; e.g. status 0 shows them, while status 2 or no row hides them.
        val isPending = myApproval != null && myApproval.status != 1 && myApproval.status != 2
        tvApprove.visibility = if (isPending) View.VISIBLE else View.GONE
        tvReject.visibility = if (isPending) View.VISIBLE else View.GONE
        tvForward.visibility = if (isPending) View.VISIBLE else View.GONE
        // Cancel-forward depends only on the user's row having a non-empty ApprovalChildIDsJson,
        // whatever its status.
        tvUnForward.visibility = if (!myApproval?.ApprovalChildIDsJson.isNullOrEmpty()) View.VISIBLE else View.GONE
        // More options shows only when the logged-in user's ID equals the approval's userID.
        ivMore.visibility = if (approval?.userID == userID) View.VISIBLE else View.GONE
    }

    override fun getDetailSuccess() {
        setViewApproval()
    }

    override fun getListSuccess(list: ArrayList<TaskApproval>?) {
        // Only stores the list that onSuccessTaskDetail later searches.
        mPresenter.approvals = list
    }

    /**
     * Giữ đúng yêu cầu duyệt đã mở (chi tiết công việc trả về yêu cầu đầu tiên)
     */
    override fun onSuccessTaskDetail() {
        // An ID missing from the refreshed list yields a placeholder holding only that ID, e.g.
        // TaskApproval(taskApprovalID = 7); with no ID the presenter's approval is left as is.
        if (taskApprovalID != null) {
            mPresenter.taskApproval = mPresenter.approvals?.firstOrNull { it.taskApprovalID == taskApprovalID }
                ?: TaskApproval(taskApprovalID = taskApprovalID)
        }
        setViewApproval()
    }

    override fun onApprovalSuccess() {
        // Other screens are notified through EventBus before this one reloads its own data.
        EventBus.getDefault().post(TaskApprovalUpdateEvent())
        mPresenter.getTaskDetail()
    }

    override fun revokeSuccess() {
        // The success message is shown through showToastError before the event is posted and the
        // activity is finished.
        showToastError(getString(R.string.revoke_approval_success))
        EventBus.getDefault().post(TaskApprovalUpdateEvent())
        mActivity.finish()
    }

    override fun unAuthorizedApprovalSuccess() {
        EventBus.getDefault().post(TaskApprovalUpdateEvent())
        mPresenter.getTaskDetail()
    }
}

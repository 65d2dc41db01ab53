/*
 * Shows a task's approvals as one row per approval group, with actions to add, edit, revoke or
 * view a group's history. initView first reads the task from the arguments and works out whether
 * the user may add approvals, then builds the list and starts a load. getData clears the rows and
 * the set of seen group IDs before it asks the presenter again. getListSuccess turns the returned
 * flat list into group rows and sets what is visible. A pull-to-refresh, a save or update event,
 * or a revoke reloads the list the same way.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerView
import vn.com.cyretro.tms.entity.enums.ApprovalMoreOptionEnum
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskApprovalSaveEvent
import vn.com.cyretro.tms.eventbus.TaskApprovalUpdateEvent
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters.BottomDecoration
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.ApprovalAddAndEditFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.ApprovalDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.adapters.ApprovalListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.dialog.HistoryApprovalMultipleDialog

class ApprovalListFragment : BaseFragment<ApprovalListPresenter>(), IApprovalList {

    companion object {
        const val KEY_TASK = "KEY_TASK"

        /**
         * Stores the task as a JSON string under KEY_TASK, which getDataBundle parses back.
         */
        fun newBundle(taskDetail: TaskDetailEntity?): Bundle {
            return bundleOf(KEY_TASK to Gson().toJson(taskDetail))
        }
    }

    lateinit var adapter: ApprovalListAdapter
    private val layoutId = R.layout.fragment_approval_list
    lateinit var rvData: ExtRecyclerView<TaskApproval, ApprovalListAdapter.ViewHolder>
    /**
     * Set in getDataBundle; it decides whether the add icon is shown and whether tapping it opens
     * the add screen.
     */
    private var isShowAdd: Boolean = false

    /**
     * Group IDs that already have a row in the current load. It must be emptied before each load,
     * or every group would be skipped on the next result.
     */
    private val listGroupApprovalID: ArrayList<String> = ArrayList()

    private fun getData() {
        rvData.clear()
        listGroupApprovalID.clear()
        mPresenter.getApprovalList()
    }

    private fun getDataBundle() {
        // A missing or empty argument leaves taskDetail as it was, and JSON that fails to parse
        // sets it to null.
        val taskStr = arguments?.getString(KEY_TASK)?:""
        if (taskStr.isNotEmpty()) {
            mPresenter.taskDetail = try {
                Gson().fromJson(taskStr, TaskDetailEntity::class.java)
            } catch (e: Exception) {
                null
            }
        }

        // finish() does not return, so the permission check below still runs with a null task.
        if (mPresenter.taskDetail == null) {
            showToastError(getString(R.string.ApplicationError))
            mActivity.finish()
        }

        val cacheUser = MISACommon.getCacheUser()
        // True when the cached user is the task's owner, assignee or assigner.
        isShowAdd = (mPresenter.taskDetail?.ownerID == cacheUser.userID
                || mPresenter.taskDetail?.assigneeID == cacheUser.userID
                || mPresenter.taskDetail?.assignerID == cacheUser.userID)
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * Sorting by status first decides which member of each group is met first and becomes that
     * group's row. For A1(g1), B(g2), A2(g1), the rows are A1 with count 2 and listApproval [A1,
     * A2], then B with count 1.
     */
    override fun getListSuccess(list: ArrayList<TaskApproval>?) {
        if (list != null && list.size > 1) {
            list.sortWith(ApprovalStatusComparator())
        }
        var listApprovalTmp: ArrayList<TaskApproval> = ArrayList()
        list?.forEach { itemApproval ->
            if (!listGroupApprovalID.contains(itemApproval?.groupApprovalID)) {
                itemApproval?.groupApprovalID?.let {
                    listGroupApprovalID.add(it)
                }
                // The count and listApproval include the representative item itself.
                itemApproval?.countGroupApprovalID = list.count { it?.groupApprovalID == itemApproval?.groupApprovalID }
                itemApproval?.listApproval = list.filterTo(ArrayList()) { it?.groupApprovalID == itemApproval?.groupApprovalID }
                val listTmp = list.filter { it?.groupApprovalID == itemApproval?.groupApprovalID }
                val listSorted = listTmp.sortedByDescending { it?.taskApprovalStatus }
                // The row takes the highest status in its group. Nulls sort last in a descending
                // sort, so the status is null only when no member has one.
                itemApproval?.taskApprovalStatus = listSorted.firstOrNull()?.taskApprovalStatus
                itemApproval?.let {
                    listApprovalTmp.add(it)
                }
            }
        }
        listApprovalTmp?.let {
            if (it.size > 1) {
                // After grouping, rows are ordered by ApprovalModifiedDateDescendingComparator and
                // appended to the recycler in that order.
                it.sortWith(ApprovalModifiedDateDescendingComparator())
            }
            it.forEach { itemApproval ->
                rvData.addItem(itemApproval)
            }
        }
        // When there are approvals, the add icon is INVISIBLE rather than GONE, so it keeps its
        // space. When the list is empty, the icon is shown even if isShowAdd is false, but the
        // click handler still checks isShowAdd before it navigates.
        if (list != null && list.isNotEmpty()) {
            var isConfirm = false
            if (isShowAdd) {
                isConfirm = true
                // Adding is not offered once any approval has status 2 or 4
                if (list.find { it?.status == 2 } != null || list.find { it?.status == 4 } != null)
                    isConfirm = false
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivAddNew).visibility =
                if (isConfirm) View.VISIBLE else View.INVISIBLE
            rvData.visible()
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).hide()
        } else {
            rvData.hide()
            val ln = requireView().findViewById<LinearLayout>(R.id.lnEmpty)
            ln.visible()
            requireView().findViewById<AppCompatImageView>(R.id.ivAddNew).visible()
        }
    }

    override fun initView(view: View) {
        mActivity.window.statusBarColor = Color.WHITE
        // Must run first, so that taskDetail and isShowAdd are set before the handlers and the
        // first load use them.
        getDataBundle()
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).onClick {
            mActivity.finish()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivAddNew).onClick {
            try {
                val projectID = mPresenter?.taskDetail?.project?.projectID
                val taskID = mPresenter?.taskDetail?.taskID
                // The presenter checks whether an approval may be sent for this project and task.
                // Only then does the callback run, and it opens the add screen only for permitted
                // users.
                mPresenter.checkValidateSendApproval(projectID, taskID) {
                    if (isShowAdd) {
                        AloneFragmentActivity.with(mActivity)
                            .parameters(ApprovalAddAndEditFragment.newBundle(mPresenter.taskDetail))
                            .start(ApprovalAddAndEditFragment::class.java)
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        // rvData has to be assigned before getData below, because getData clears it.
        rvData = view.findViewById<View>(R.id.rvData) as ExtRecyclerView<TaskApproval, ApprovalListAdapter.ViewHolder>
        // A null option means the row itself was tapped and opens the detail screen. DELETE asks
        // for confirmation before RevokeApprovalAction runs. MORE shows every approval in the
        // row's group.
        adapter = ApprovalListAdapter(mActivity, null) { approvalData, moreOption ->
            when (moreOption) {
                null -> {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(ApprovalDetailFragment.newBundle(mPresenter.taskDetail, approvalData))
                        .start(ApprovalDetailFragment::class.java)
                }
                ApprovalMoreOptionEnum.EDIT -> {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(ApprovalAddAndEditFragment.newBundle(mPresenter.taskDetail, approvalData))
                        .start(ApprovalAddAndEditFragment::class.java)
                }
                ApprovalMoreOptionEnum.DELETE -> {
                    DialogConfimrMessage.newInstance(getString(R.string.revoke), getString(R.string.revoke_approval_alert), getString(R.string.revoke), acceptConsumer = RevokeApprovalAction(this, approvalData))
                        .show(parentFragmentManager)
                }
                ApprovalMoreOptionEnum.MORE -> {
                    HistoryApprovalMultipleDialog.newInstance(approvalData?.listApproval)
                        .show(parentFragmentManager)
                }
                else -> {

                }
            }
        }
        // Pull-to-refresh runs the same full reload as the first load.
        rvData.setRefreshListener {
            getData()
        }.setAdapter(adapter).setItemDecoration(BottomDecoration(mActivity)).build()
        getData()

        // The guard stops a repeated initView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onSaveApprovalSuccess(taskApprovalSaveEvent: TaskApprovalSaveEvent) {
        listGroupApprovalID.clear()
        getData()
        // Runs the keyboard call 500 ms after the reload starts, on the thread that created this
        // Handler.
        Handler().postDelayed({
            hideKeyboard()
        }, 500)
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onUpdateApprovalSuccess(taskApprovalUpdateEvent: TaskApprovalUpdateEvent) {
        listGroupApprovalID.clear()
        getData()
        Handler().postDelayed({
            hideKeyboard()
        }, 500)
    }

    override fun revokeSuccess(item: TaskApproval?) {
        // The success message goes through showToastError.
        showToastError(getString(R.string.revoke_approval_success))
        // This fragment also receives the event, in onUpdateApprovalSuccess, so the revoke leads
        // to a reload of this list.
        EventBus.getDefault().post(TaskApprovalUpdateEvent())
    }

    override fun visibleShimmer(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).apply {
                visibility = View.VISIBLE
                startShimmer()
            }

            // Hiding the shimmer does not make these views visible again; getListSuccess sets
            // their visibility.
            rvData.visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).apply {
                visibility = View.INVISIBLE
                stopShimmer()
            }
        }

    }

    override fun getPresenter(): ApprovalListPresenter {
        // Passes this fragment as the view and the fragment's compositeDisposable to the
        // presenter.
        return ApprovalListPresenter(this, compositeDisposable)
    }
}

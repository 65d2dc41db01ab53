/*
 * Shows the user's notifications in a pull-to-refresh, load-more list, filtered to all or unread
 * and fetched through the presenter. initView builds the list, wires the read-all and filter
 * buttons and starts the first load once; refreshData requests items created before now,
 * loadMoreData requests items older than the last row, and getListNotificationSuccess replaces or
 * appends them. Tapping a row parses its RawData to open a task, project or department screen,
 * cancels the matching system notification, marks the row read and lowers the badge shown by
 * MainActivity. currentFilter is shared state read by every request and by the tap handler.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import de.greenrobot.event.Subscribe
import java.util.Calendar
import me.leolin.shortcutbadger.ShortcutBadger
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.notification.ListNotificationDataEntity
import vn.com.cyretro.tms.entity.notification.ListNotificationParam
import vn.com.cyretro.tms.entity.notification.NotificationEntity
import vn.com.cyretro.tms.entity.notification.NotificationRawDataEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.eventbus.EventInCreateNotificationCount
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.notifications.adapters.NotificationAdapter
import vn.com.cyretro.tms.viewcontroller.main.notifications.popup.NotificationOptionPopup
import vn.com.cyretro.tms.viewcontroller.main.notifications.taskdealine.ShowAllTaskFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment

/**
 * Chứa màn hình danh sách thông báo
 */
class NotificationFragment : BaseFragment<INotificationPresenter>(), INotificationView {
    override fun getLayoutId(): Int = R.layout.fragment_notification_main

    /**
     * Both lateinit fields are assigned in initView and initRecyclerView, so any method that reads
     * them before initView runs throws.
     */
    lateinit var rvNotification: ExtRecyclerView<NotificationEntity, NotificationAdapter.ViewHolder>
    lateinit var adapter: NotificationAdapter
    /**
     * Lives on the fragment instance, so a second initView call on the same instance skips the
     * shimmer and the first load.
     */
    private var initialized = false
    /**
     * Changed only by the filter popup; refreshData, loadMoreData and the tap handler all read it.
     */
    private var currentFilter = ListNotificationParam.ALL_NOTIFY

    /**
     * Khởi tạo view
     */
    override fun initView(view: View) {
        rvNotification = view.findViewById(R.id.rvNotification)
        initRecyclerView()
        requireView().findViewById<AppCompatImageView>(R.id.ivReadAll).onClick {
            mPresenter.markAllAsRead()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivFilter).onClick {
            showBottomSheetOption()
        }
        // ALL_NOTIFY maps to the "all" label; any other filter value shows the "not read" label.
        requireView().findViewById<TextView>(R.id.tvFilter).text =
            getString(if (currentFilter == ListNotificationParam.ALL_NOTIFY) R.string.project_state_all else R.string.not_read)
        // Runs last because setShimmerLoading reads rvNotification.itemCount, which needs the list
        // built above.
        initializeFragmentData()
    }

    /**
     *Giảm notification count
     */
    private fun decreaseNotificationCount() {
        try {
            // Only a MainActivity host has a badge to change; under any other host this does
            // nothing, and exceptions from the host are logged, not rethrown.
            if (mActivity is MainActivity)
                (mActivity as MainActivity).decreaseNotificationCount()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Update notification count
     * @param count
     */
    private fun updateNotificationCount(count: Int) {
        try {
            if (mActivity is MainActivity)
                (mActivity as MainActivity).displayNotificationCount(count)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Khởi tạo dữ liệu màn hình
     */
    private fun initializeFragmentData() {
        if (!initialized) {
            initialized = true
            setShimmerLoading(true)
            refreshData()
        }
    }

    /**
     * Lấy dữ liệu từ server
     */
    fun refreshData() {
        try {
            showDialogLoading()
            MISACommon.getServiceUserInfo()
            // The current time, with milliseconds and a numeric zone offset, is the upper bound of
            // the first page; the !! throws if conversion yields null, and that is caught below.
            val createDate = DateTimeUtil.convertDateToString(
                Calendar.getInstance().time, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")!!
            val filter = currentFilter
            val param: ListNotificationParam = ListNotificationParam(CreatedDate = createDate, Filter = filter)
            // Passing true marks the request as a refresh, so getListNotificationSuccess replaces
            // the rows instead of appending.
            mPresenter.getListNotification(param, true)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Get list notification so bản ghi, mốc thời gian item cuối cùng trong list
     */
    private fun loadMoreData() {
        try {
            // Cursor paging uses the createdDate of the last row; if that row has no date, no
            // request is sent and no more pages load.
            if (adapter.getItem(adapter.itemCount - 1)?.createdDate != null) {
                val from: String = adapter.getItem(adapter.itemCount - 1)?.createdDate!!
                val filter = currentFilter
                val param: ListNotificationParam = ListNotificationParam(CreatedDate = from, Filter = filter)
                // The default refresh flag makes the result append to the list.
                mPresenter.getListNotification(param)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Remove all notification
     */
    private fun removeAllNotification() {
        // Clears every notification this app has posted in the status bar.
        val mNotifyMgr = mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotifyMgr.cancelAll()
    }

    /**
     * Remove notification
     */
    private fun removeNotificationID(id: Int) {
        val mNotifyMgr = mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotifyMgr.cancel(id)
    }

    /**
     * Hiển thị hoặc ẩn shimmer khi đang tải dữ liệu
     */
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            // The shimmer appears only while the list is empty, so refreshing a filled list keeps
            // its rows visible; the hide branch acts only when the shimmer is showing, so repeated
            // false calls change nothing.
            if (isVisible && rvNotification.itemCount <= 0) {
                requireView().findViewById<LinearLayout>(R.id.lnData).visibility = View.INVISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).startShimmer()
            } else if (requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility == View.VISIBLE) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnData).visibility = View.VISIBLE
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Sự kiện item trên select option
     */
    private fun showBottomSheetOption() {
        try {
            val noteBottomSheetDialog =
                NotificationOptionPopup()
            noteBottomSheetDialog.currentFilter = currentFilter
            noteBottomSheetDialog.onClickItem = object : NotificationOptionPopup.OnClickItem {
                override fun onClickItem(entity: ObjectPopup) {
                    // A null code falls back to ALL_NOTIFY; because old rows are still present,
                    // setShimmerLoading(true) below shows no shimmer unless the list is already
                    // empty.
                    currentFilter = entity.code ?: ListNotificationParam.ALL_NOTIFY
                    requireView().findViewById<TextView>(R.id.tvFilter).text = entity.display
                    requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = View.GONE
                    setShimmerLoading(true)
                    refreshData()
                }

            }
            noteBottomSheetDialog.show(parentFragmentManager, noteBottomSheetDialog.tag)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Khởi tạo danh sách thông báo
     */
    private fun initRecyclerView() {
        adapter = NotificationAdapter(requireContext(), null) { item ->
            try {
                if (item != null) {
                    // Type 2 RawData is a JSON array and only its first element is used; other
                    // types are a single object. Both are turned back into a JSON string before
                    // parsing, and an empty array makes get(0) throw, which the catch below logs.
                    val notify = if (item.type == 2) {
                        MISACommon.convertJsonToList<NotificationRawDataEntity>(
                            Gson().toJsonTree(item.RawData).asJsonArray.toString(),
                            ClickedRawDataListTypeToken().type)?.get(0)
                    } else {
                        MISACommon.convertJsonToObject(Gson().toJsonTree(item.RawData).toString(),
                            NotificationRawDataEntity::class.java)
                    }
                    // Routing order is taskID, then projectID, then departmentID, then the same
                    // three ids inside the nested rawData.
                    if (notify?.taskID != null) {
                        // For this reminder action, numOfTaskUndone other than null, 0 or 1 opens
                        // the task list: 3 lists the parsed listTask, while 1 opens the single
                        // task detail.
                        if (item.action == "TMS_Task_Auto_Remind_Deadline_Assignee") {
                            if (notify.numOfTaskUndone != null && notify.numOfTaskUndone != 0 &&
                                    notify.numOfTaskUndone != 1) {
                                val bundle = ShowAllTaskFragment.newBundle(
                                    MISACommon.convertJsonToList(notify.listTask ?: "",
                                        DeadlineTaskListTypeToken().type),
                                    item.createdDate)
                                AloneFragmentActivity.with(mActivity)
                                    .parameters(bundle)
                                    .start(ShowAllTaskFragment::class.java)
                            } else {
                                TaskBusiness.navigateToTaskDetail(
                                    mActivity, notify.taskID?.toInt(), if (notify.actionType.isNullOrEmpty()) item.action else notify.actionType, item.extraData
                                ) { }
                            }
                        } else
                            TaskBusiness.navigateToTaskDetail(
                                mActivity, notify.taskID?.toInt(), if (notify.actionType.isNullOrEmpty()) item.action else notify.actionType, item.extraData
                            ) { }
                    } else if (notify?.projectID != null) {
                        val project = Project(
                            projectID = notify.projectID?.toInt()
                        )
                        val bundle = ProjectKanBanFragment.newBundle(project)
                        AloneFragmentActivity.with(mActivity)
                            .parameters(bundle)
                            .start(ProjectKanBanFragment::class.java)
                    } else if (notify?.departmentID != null) {
                        val departments = DataDepartmentEntity(
                            departmentID = notify.departmentID?.toInt(),
                            departmentName = notify.departmentName)
                        val bundle = DepartmentFragment.newBundle(departments)
                        AloneFragmentActivity.with(mActivity)
                            .parameters(bundle)
                            .start(DepartmentFragment::class.java)
                    } else {
                        // The nested fallback passes item.action only and no extraData.
                        if (notify?.rawData != null && notify.rawData?.taskID != null) {
                            TaskBusiness.navigateToTaskDetail(
                                mActivity, notify.rawData?.taskID?.toInt(), item.action
                            ) { }
                        } else if (notify?.rawData != null && notify.rawData?.projectID != null) {
                            val project = Project(
                                projectID = notify.rawData?.projectID?.toInt()
                            )
                            val bundle = ProjectKanBanFragment.newBundle(project)
                            AloneFragmentActivity.with(mActivity)
                                .parameters(bundle)
                                .start(ProjectKanBanFragment::class.java)
                        } else if (notify?.rawData != null && notify.rawData?.departmentID != null) {
                            val departments = DataDepartmentEntity(
                                departmentID = notify.rawData?.departmentID?.toInt(),
                                departmentName = notify.rawData?.departmentName)
                            val bundle = DepartmentFragment.newBundle(departments)
                            AloneFragmentActivity.with(mActivity)
                                .parameters(bundle)
                                .start(DepartmentFragment::class.java)
                        }
                    }
                    // idRandom is set in getListNotificationSuccess by matching against
                    // TMSApplication.listPush; it cancels that one system notification.
                    val idRandom = item.idRandom
                    if (idRandom != null) {
                        removeNotificationID(idRandom)
                    }
                    // Only rows with IsView exactly false count as unread, so null is skipped. The
                    // flag is set locally before the server call so the row redraws at once; if
                    // item.id is null, the !! throws after IsView is already true.
                    if (item.IsView == false) {
                        item.IsView = true
                        mPresenter.updateNotificationIsViewed(item.id!!)
                        adapter.notifyItemChanged(item)
                        decreaseNotificationCount()
                    }
                    // Under the unread filter the tapped row is dropped, even if it was already
                    // read, and an empty list shows the no-data view.
                    if (currentFilter == ListNotificationParam.UNREAD_NOTIFY) {
                        adapter.removeItem(item)
                        if (adapter.itemCount == 0) {
                            requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = View.VISIBLE
                        }
                    }
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
        // Pull-to-refresh reloads the first page and reaching the end loads the next; build is
        // called after the adapter is set.
        rvNotification.setRefreshListener {
            refreshData()
        }.setLoadMoreListener {
            loadMoreData()
        }.setAdapter(adapter).build()
    }

    /**
     * Mark all as done
     */
    override fun markAllAsDone(isSuccess: Boolean) {
        try {
            // System notifications and the launcher badge are cleared whatever the result; the
            // list reloads only on success.
            removeAllNotification()
            ShortcutBadger.removeCount(mActivity)
            if (isSuccess) {
                refreshData()
            } else {
                showToastError(getString(R.string.ApplicationError))
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Lấy dữ liệu thành công từ server
     */
    override fun getListNotificationSuccess(data: ListNotificationDataEntity, isRefreshData: Boolean) {
        try {
            // The badge shows the server's numberDisplay, or 0 when it is missing.
            updateNotificationCount(data.numberDisplay ?: 0)
            data.data?.let {
                for (item in it) {
                    // Each condition holds when the ids are equal, with two nulls counting as
                    // equal, or when the actions match. The first push meeting any of them
                    // supplies idRandom and ends the scan for that item.
                    for (push in TMSApplication.listPush) {
                        if (item != null) {
                            // Parses RawData the same way as the tap handler, so type 2 uses the
                            // first array element.
                            val mObject = if (item.type == 2) {
                                MISACommon.convertJsonToList<NotificationRawDataEntity>(
                                    Gson().toJsonTree(item.RawData).asJsonArray.toString(),
                                    LoadedRawDataListTypeToken().type)?.get(0)
                            } else {
                                MISACommon.convertJsonToObject(Gson().toJsonTree(item.RawData).toString(),
                                    NotificationRawDataEntity::class.java)
                            }
                            if (mObject?.taskID == push.taskID || item.action == push.action) {
                                item.idRandom = push.randomId
                                break
                            } else if (mObject?.projectID == push.projectID || item.action == push.action) {
                                item.idRandom = push.randomId
                                break
                            } else if (mObject?.departmentID == push.departmentID || item.action == push.action) {
                                item.idRandom = push.randomId
                                break
                            }
                        }
                    }
                }
            }
            // Shadows the parameter with its item list; a refresh replaces all rows, and a
            // load-more appends them.
            val data: ArrayList<NotificationEntity>? = data.data
            if (isRefreshData) {
                rvNotification.setItems(data ?: ArrayList())
            } else {
                rvNotification.addItems(data ?: ArrayList())
            }

            // The no-data view appears only when the response is empty and the list holds nothing,
            // so an empty later page keeps the existing rows.
            if ((data?.size ?: 0) == 0 && rvNotification.itemCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnData).gone()
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnData).visible()
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Lấy danh sách dữ liệu từ server bị lỗi
     */
    override fun getListNotificationFail() {
        // Stops the list's loading indicator and keeps the rows already shown.
        rvNotification.hideLoading()
    }

    /**
     * @return presenter
     */
    override fun getPresenter(): INotificationPresenter {
        // The presenter gets this view and the fragment's compositeDisposable.
        return NotificationPresenter(this, compositeDisposable)
    }

    /**
     * EventBus handler: any posted EventInCreateNotificationCount reloads the first page with the
     * current filter, which also updates the badge count from the response.
     */
    @MainThread
    @Subscribe
    fun onInCreateNotificationCount(event: EventInCreateNotificationCount) {
        refreshData()
    }

}

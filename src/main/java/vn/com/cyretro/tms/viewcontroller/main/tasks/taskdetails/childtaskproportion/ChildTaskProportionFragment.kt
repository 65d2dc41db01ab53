/*
 * Lets the user split a parent task's progress by weight, either across its child tasks or across
 * its checklist items, and then saves those weights. initView reads the bundle and picks the mode
 * from the bundle and the cached project settings. It then asks the presenter for both lists,
 * which arrive through onGetChildTaskSuccess and getListCheckListSuccess and fill listSubTask and
 * mListCheckList. Each list drives a vertical list of rows plus a horizontal strip with one cell
 * per unit of total weight, where the first cells up to the highlighted row's weight are marked.
 * mIsCheckList decides what Confirm sends, and either save success closes the activity and posts
 * UpdateProportionSuccessEvent.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_child_task_proportion.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.checklist.CheckListProportionEntity
import vn.com.cyretro.tms.entity.checklist.ProportionItemCheckListEntity
import vn.com.cyretro.tms.entity.checklist.SaveProportionCheckListParam
import vn.com.cyretro.tms.entity.checklist.SubCheckListItemWithProportionEntity
import vn.com.cyretro.tms.entity.tasks.SaveTaskWeightParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskWeight
import vn.com.cyretro.tms.eventbus.UpdateProportionSuccessEvent
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.checklistadapter.ChildCheckListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.checklistadapter.ProportionCheckListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionItem
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.SubTaskItemWithProportion

/**
 * View side of the contract: the presenter built in getPresenter gets this view and
 * compositeDisposable, and answers through the override callbacks below. Every UI step goes
 * through requireView(), so these methods may only run while the fragment's view exists.
 */
class ChildTaskProportionFragment :
    BaseFragment<IChildTaskProportionContract.IChildTaskProportionPresenter>(),
    IChildTaskProportionContract.IChildTaskProportionView {
    companion object {
        private const val TASK_ID = "TASK_ID"
        private const val TYPE_WORK_RATE = "TYPE_WORK_RATE"
        private const val AUTO_PROCESS_TASK_TYPE = "AUTO_PROCESS_TASK_TYPE"
        /**
         * Only non-null arguments are stored. A key left out reads back in getDataBundle as 0,
         * because Bundle.getInt returns 0 for a missing key.
         */
        fun newBundle(taskId: Int?, typeWorkRate: Int?, autoProcessTaskType: Int?): Bundle {
            val bundle = Bundle()
            taskId?.let { bundle.putInt(TASK_ID, it) }
            typeWorkRate?.let { bundle.putInt(TYPE_WORK_RATE, it) }
            autoProcessTaskType?.let { bundle.putInt(AUTO_PROCESS_TASK_TYPE, it) }
            return bundle
        }
    }

    /**
     * Chooses which mode options checkTypeWorkRate shows: 1 shows only subtasks, 2 only checklist,
     * 3 both. It comes from the bundle but is replaced by the cached project value whenever that
     * project setting has isAutoProcessTask set to true.
     */
    private var autoProcessTaskType: Int? = null

    /**
     * Id of the task whose children and checklist are edited. It is sent with every presenter
     * request and with the checklist save, and is 0 when the bundle has none.
     */
    var parentTaskId = 0
    private var proportionAdapter: ProportionAdapter = ProportionAdapter()
    lateinit var childTaskAdapter: ChildTaskAdapter
    lateinit var mChildCheckListAdapter: ChildCheckListAdapter
    /**
     * Index of the highlighted row in listSubTask, whose weight sets how many strip cells are
     * marked. It starts at 0, which matches onGetChildTaskSuccess marking the first row selected.
     */
    private var selectedProportionPostionOnListSubTask = 0
    /**
     * Checklist counterpart of selectedProportionPostionOnListSubTask, indexing mListCheckList.
     */
    private var mSelectedProportionPositionOnListCheckList = 0
    /**
     * True while checklist mode is shown. The Confirm handler reads it to choose between
     * saveTaskWeight and updateRateChecklist, so every mode switch must set it.
     */
    private var mIsCheckList = false

    /**
     * Cells of the horizontal subtask strip. initDataListProportion clears and refills this same
     * list, and proportionAdapter is pointed at it.
     */
    private val listItemProportion = arrayListOf<ProportionItem>()
    var listSubTask = arrayListOf<SubTaskItemWithProportion>()
    private var mProportionChecklistAdapter: ProportionCheckListAdapter = ProportionCheckListAdapter()
    private val mListItemProportionChecklist = arrayListOf<ProportionItemCheckListEntity>()
    var mListCheckList = arrayListOf<SubCheckListItemWithProportionEntity>()

    /**
     * 2 means checklist mode; checkTypeWorkRate treats any other value, including the default 1
     * and a missing-key 0, as subtask mode.
     */
    private var mTypeWorkRate: Int? = 1

    override fun getPresenter(): IChildTaskProportionContract.IChildTaskProportionPresenter {
        return ChildTaskProportionPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_task_proportion
    }

    /**
     * Settles the starting mode. autoProcessTaskType picks which option rows are visible, then
     * mTypeWorkRate picks which mode is drawn as active. It must run after getDataBundle, or it
     * sees the field defaults instead of the bundle values.
     */
    private fun checkTypeWorkRate() {
        try {
            if (MISACommon.cacheUser.settingProjectDefault?.isAutoProcessTask == true) {
                autoProcessTaskType = MISACommon.cacheUser.settingProjectDefault?.autoProcessTaskType
            }
            when (autoProcessTaskType) {
                1 -> {
                    requireView().llOptionSubTaskRatio.visibility = View.VISIBLE
                    requireView().llOptionCheckListRatio.visibility = View.GONE
                    mTypeWorkRate = 1
                }
                2 -> {
                    requireView().llOptionCheckListRatio.visibility = View.VISIBLE
                    requireView().llOptionSubTaskRatio.visibility = View.GONE
                    mTypeWorkRate = 2
                }
                // With both options visible, mTypeWorkRate keeps the bundle value, so the bundle
                // decides the starting mode.
                3 -> {
                    requireView().llOptionCheckListRatio.visibility = View.VISIBLE
                    requireView().llOptionSubTaskRatio.visibility = View.VISIBLE
                }
            }
            // These two branches set the same views as the two option click handlers in
            // initEvents. A change to how either mode looks must be made in both places.
            if (mTypeWorkRate != 2) {
                requireView().ivOptionCheckListRatio.setImageResource(R.drawable.ic_group_30384)
                requireView().ivOptionSubTaskRatio.setImageResource(R.drawable.ic_group_30383)
                requireView().llChecklistRatio.visibility = View.GONE
                requireView().tv.visibility = View.VISIBLE
                requireView().rvProportion.visibility = View.VISIBLE
                requireView().rvChildTask.visibility = View.VISIBLE
                mIsCheckList = false
                validateButtonConfirmWithSubTask(listSubTask)
            } else {
                requireView().ivOptionCheckListRatio.setImageResource(R.drawable.ic_group_30383)
                requireView().ivOptionSubTaskRatio.setImageResource(R.drawable.ic_group_30384)
                requireView().llChecklistRatio.visibility = View.VISIBLE
                requireView().tv.visibility = View.GONE
                requireView().rvProportion.visibility = View.GONE
                requireView().rvChildTask.visibility = View.GONE
                mIsCheckList = true
                validateButtonConfirmWithCheckList(mListCheckList)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initDataListChecklist() {
        try {
            mPresenter.getListCheckList(parentTaskId)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds the subtask strip so its cell count equals the summed weights: a LEFT_ITEM carrying
     * the first subtask, MIDDLE_ITEMs, then a RIGHT_ITEM carrying the last subtask. Then it marks
     * the first selectProportion cells. With fewer than two subtasks the strip stays empty.
     */
    private fun initDataListProportion(selectProportion: Int) {
        listItemProportion.clear()
        if (listSubTask.size > 1) {
            // có từ 2 subtask trở lên mới đủ điều kiện khởi tạo item tỷ lệ
            // thêm phần tử bên trái
            listItemProportion.add(
                ProportionItem(
                    subTask = listSubTask[0].subTask,
                    itemType = ProportionEnum.LEFT_ITEM
                )
            )
            // tính toán số lượng item có subject ở trên
            var proportionExistNumber = 0
            listSubTask.forEach {
                // A subtask with a null weight counts as 1, the same default the Confirm handler
                // sends.
                proportionExistNumber += it.subTask?.weight ?: 1
            }
            // ko tính item đầu và cuối tạp tạo item tyle
            proportionExistNumber -= 2
            // tạo các item proportion còn thiếu
            for (i in 0 until proportionExistNumber) {
                listItemProportion.add(
                    ProportionItem(
                        subTask = null,
                        itemType = ProportionEnum.MIDDLE_ITEM
                    )
                )
            }
            // thêm phần tử bên phải
            listItemProportion.add(
                ProportionItem(
                    subTask = listSubTask[listSubTask.size - 1].subTask,
                    itemType = ProportionEnum.RIGHT_ITEM
                )
            )
        }

        // select item bắt đầu từ đầu đến proportion đã có
        if (selectProportion > 0) {
            // minOf keeps the marking inside the strip. With an empty strip nothing is marked, and
            // weight 5 on a 3-cell strip marks all 3.
            for (i in 0 until minOf(selectProportion, listItemProportion.size)) {
                listItemProportion[i].isSelected = true
            }
        }
    }

    /**
     * Checklist version of initDataListProportion. It builds mListItemProportionChecklist from
     * mListCheckList with the same left, middle and right layout and the same weight sum, then
     * marks the first selectProportion cells. Any exception goes to MISACommon.handleException.
     */
    private fun initDataListProportionChecklist(selectProportion: Int) {
        try {
            mListItemProportionChecklist.clear()
            if (mListCheckList.size > 1) {
                // có từ 2 subtask trở lên mới đủ điều kiện khởi tạo item tỷ lệ
                // thêm phần tử bên trái
                mListItemProportionChecklist.add(
                    ProportionItemCheckListEntity(
                        subCheckList = mListCheckList[0].subCheckList,
                        itemType = ProportionEnum.LEFT_ITEM
                    )
                )
                // tính toán số lượng item có subject ở trên
                var proportionExistNumber = 0
                mListCheckList.forEach {
                    proportionExistNumber += it.subCheckList?.weight ?: 1
                }
                // ko tính item đầu và cuối tạp tạo item tyle
                proportionExistNumber -= 2
                // tạo các item proportion còn thiếu
                for (i in 0 until proportionExistNumber) {
                    mListItemProportionChecklist.add(
                        ProportionItemCheckListEntity(
                            subCheckList = null,
                            itemType = ProportionEnum.MIDDLE_ITEM
                        )
                    )
                }
                // thêm phần tử bên phải
                mListItemProportionChecklist.add(
                    ProportionItemCheckListEntity(
                        subCheckList = mListCheckList[mListCheckList.size - 1].subCheckList,
                        itemType = ProportionEnum.RIGHT_ITEM
                    )
                )
            }

            // select item bắt đầu từ đầu đến proportion đã có
            if (selectProportion > 0) {
                for (i in 0 until selectProportion) {
                    mListItemProportionChecklist[i].isSelected = true
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Wires the screen's buttons. Back and Cancel close the host activity without saving. The two
     * option rows switch modes. Confirm saves whichever mode is active.
     */
    private fun initEvents() {
        try {
            requireView().ivBack.setOnClickListener {
                mActivity.finish()
            }
            requireView().tvCancel.setOnClickListener {
                mActivity.finish()
            }
            // Switching modes keeps both lists and their selections. Only visibility, the option
            // icons, mIsCheckList and the Confirm button state change.
            requireView().llOptionCheckListRatio.setOnClickListener {
                requireView().ivOptionCheckListRatio.setImageResource(R.drawable.ic_group_30383)
                requireView().ivOptionSubTaskRatio.setImageResource(R.drawable.ic_group_30384)
                requireView().llChecklistRatio.visibility = View.VISIBLE
                requireView().tv.visibility = View.GONE
                requireView().rvProportion.visibility = View.GONE
                requireView().rvChildTask.visibility = View.GONE
                mIsCheckList = true
                validateButtonConfirmWithCheckList(mListCheckList)
            }
            requireView().llOptionSubTaskRatio.setOnClickListener {
                requireView().ivOptionCheckListRatio.setImageResource(R.drawable.ic_group_30384)
                requireView().ivOptionSubTaskRatio.setImageResource(R.drawable.ic_group_30383)
                requireView().llChecklistRatio.visibility = View.GONE
                requireView().tv.visibility = View.VISIBLE
                requireView().rvProportion.visibility = View.VISIBLE
                requireView().rvChildTask.visibility = View.VISIBLE
                mIsCheckList = false
                validateButtonConfirmWithSubTask(listSubTask)
            }
            // Shows the loading dialog, then sends one save request. The success callbacks close
            // the activity; nothing here hides the dialog.
            requireView().tvConfirm.setOnClickListener {
                showDialogLoading()
                if (!mIsCheckList) {
                    // Update tỷ lệ công việc
                    val listWeightUpdate = arrayListOf<TaskWeight>()
                    // Every subtask is sent, with a missing id or parent id as 0 and a missing
                    // weight as 1, so the saved weights match what the strip counted.
                    listWeightUpdate.addAll(listSubTask.map { item ->
                        TaskWeight(
                            taskID = item.subTask?.taskID ?: 0,
                            parentID = item.subTask?.parentID ?: 0,
                            weight = item.subTask?.weight ?: 1
                        )
                    })
                    mPresenter.saveTaskWeight(
                        SaveTaskWeightParam(
                            ListTask = listWeightUpdate
                        )
                    )
                } else {
                    // Cập nhật tỷ lệ checklist
                    val listWeightUpdate = arrayListOf<CheckListProportionEntity>()
                    // Every checklist item is copied field by field with its current weight. A
                    // null weight is sent as 1, matching the strip arithmetic.
                    listWeightUpdate.addAll(mListCheckList.map { item ->
                        CheckListProportionEntity(
                            userID = item.subCheckList?.userID,
                            weight = item.subCheckList?.weight ?: 1,
                            fullName = item.subCheckList?.fullName,
                            isChecked = item.subCheckList?.isChecked,
                            sortOrder = item.subCheckList?.sortOrder,
                            updateDate = item.subCheckList?.updateDate,
                            contentChecklist = item.subCheckList?.contentChecklist
                        )
                    })
                    mPresenter.updateRateChecklist(
                        SaveProportionCheckListParam(
                            taskId = parentTaskId,
                            Checklist = Gson().toJsonTree(listWeightUpdate).toString()
                        )
                    )
                }

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvChildCheckList() {
        try {
            requireView().rcvChildChecklist.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            // The select callback stores the position and marks only that row selected. It then
            // redraws the rows and rebuilds the strip from that row's weight. The weight-change
            // callback refreshes just the changed row and rebuilds the strip. The row refresh is
            // skipped while the RecyclerView is computing layout, since RecyclerView rejects
            // adapter notifications during layout.
            mChildCheckListAdapter =
                ChildCheckListAdapter(itemSelectConsumer = { position ->
                    mSelectedProportionPositionOnListCheckList = position
                    // Thêm flag đã chọn item lúc click
                    mListCheckList.forEachIndexed { index, item -> item.isSelected = (index == position) }
                    mChildCheckListAdapter.notifyDataSetChanged()
                    reInitProportionAdapterAndNotifyAllChecklist()
                }, itemChangeProportionConsumer = { _, index ->
                    if (!requireView().rcvChildChecklist.isComputingLayout) mChildCheckListAdapter.notifyItemChanged(index)
                    reInitProportionAdapterAndNotifyAllChecklist()
                })
            requireView().rcvChildChecklist.adapter = mChildCheckListAdapter
            // The adapter reads the fragment's list object, so rows added later to mListCheckList
            // show up after a notify call.
            mChildCheckListAdapter.mListCheckList = mListCheckList
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvChildTask() {
        requireView().rvChildTask.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        // Same callback pattern as initRvChildCheckList, applied to listSubTask, childTaskAdapter
        // and the subtask strip.
        childTaskAdapter = ChildTaskAdapter(itemSelectedConsumer = { position ->
            selectedProportionPostionOnListSubTask = position
            listSubTask.forEachIndexed { index, item -> item.isSelected = (index == position) }
            childTaskAdapter.notifyDataSetChanged()
            reinitProportionAdapterAndNotifyAll()
        }, itemChangeProportionConsumer = { _, index ->
            if (!requireView().rvChildTask.isComputingLayout) childTaskAdapter.notifyItemChanged(index)
            reinitProportionAdapterAndNotifyAll()
        })
        requireView().rvChildTask.adapter = childTaskAdapter
        childTaskAdapter.listSubTask = listSubTask
    }

    private fun initRvProportion() {
        try {
            requireView().rvProportion.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            proportionAdapter.list = listItemProportion
            requireView().rvProportion.adapter = proportionAdapter
            // Each addItemDecoration call adds one more decorator, so this runs once from
            // initView. The reinit methods swap only the adapter and keep the decoration.
            requireView().rvProportion.addItemDecoration(ItemDecorator(mActivity))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvProportionChecklist() {
        try {
            requireView().rcvProportionChecklist.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            mProportionChecklistAdapter.mListData = mListItemProportionChecklist
            requireView().rcvProportionChecklist.adapter = mProportionChecklistAdapter
            requireView().rcvProportionChecklist.addItemDecoration(ItemDecorator(mActivity))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds the checklist strip from the highlighted item's weight. A weight of 3 marks the
     * first three cells. If that weight is null, the strip list is left as it was. A fresh adapter
     * is attached each time and then given the rebuilt list.
     */
    private fun reInitProportionAdapterAndNotifyAllChecklist() {
        try {
            if (mSelectedProportionPositionOnListCheckList > -1) {
                if (mListCheckList.isNullOrEmpty().not()) {
                    mListCheckList[mSelectedProportionPositionOnListCheckList].subCheckList?.weight?.let {
                        initDataListProportionChecklist(it)
                    }
                }
            } else {
                initDataListProportionChecklist(0)
            }
            mProportionChecklistAdapter = ProportionCheckListAdapter()
            requireView().rcvProportionChecklist.adapter = mProportionChecklistAdapter
            mProportionChecklistAdapter.mListData = mListItemProportionChecklist
            mProportionChecklistAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Subtask version of reInitProportionAdapterAndNotifyAllChecklist. It is called after
     * selection, weight edits and the child-task load, so the strip always reflects the
     * highlighted subtask's current weight.
     */
    private fun reinitProportionAdapterAndNotifyAll() {
        if (selectedProportionPostionOnListSubTask > -1) {
            if (listSubTask.isNullOrEmpty().not()) {
                listSubTask[selectedProportionPostionOnListSubTask].subTask?.weight?.let {
                    initDataListProportion(it)
                }
            }
        } else {
            initDataListProportion(0)
        }
        proportionAdapter = ProportionAdapter()
        requireView().rvProportion.adapter = proportionAdapter
        proportionAdapter.list = listItemProportion
        proportionAdapter.notifyDataSetChanged()
    }

    /**
     * Confirm is dimmed to half alpha and disabled when there is nothing to save, and enabled at
     * full alpha otherwise.
     */
    private fun validateButtonConfirmWithCheckList(listData: ArrayList<SubCheckListItemWithProportionEntity>?) {
        try {
            if (listData.isNullOrEmpty()) {
                requireView().tvConfirm.alpha = 0.5f
                requireView().tvConfirm.isEnabled = false
            } else {
                requireView().tvConfirm.alpha = 1f
                requireView().tvConfirm.isEnabled = true
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun validateButtonConfirmWithSubTask(listData: ArrayList<SubTaskItemWithProportion>?) {
        try {
            if (listData.isNullOrEmpty()) {
                requireView().tvConfirm.alpha = 0.5f
                requireView().tvConfirm.isEnabled = false
            } else {
                requireView().tvConfirm.alpha = 1f
                requireView().tvConfirm.isEnabled = true
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * arguments?.getInt never yields null for a present bundle, so the ?: 1 fallback applies only
     * when there are no arguments at all. Missing keys come back as 0.
     */
    fun getDataBundle() {
        parentTaskId = arguments?.getInt(TASK_ID) ?: 0
        mTypeWorkRate = arguments?.getInt(TYPE_WORK_RATE) ?: 1
        autoProcessTaskType = arguments?.getInt(AUTO_PROCESS_TASK_TYPE)
    }

    /**
     * Wraps each loaded checklist entry and appends it to mListCheckList without clearing it
     * first, unlike onGetChildTaskSuccess. It then marks the first item selected, rebuilds the
     * strip and updates Confirm.
     */
    override fun getListCheckListSuccess(item: ArrayList<CheckListProportionEntity>) {
        try {
            hideDialogLoading()
            mListCheckList.addAll(
                item.map { mCheckListItem ->
                    SubCheckListItemWithProportionEntity(
                        subCheckList = mCheckListItem
                    )
                }
            )
            if (mListCheckList.size > 0) {
                mListCheckList[0].isSelected = true
            }
            reInitProportionAdapterAndNotifyAllChecklist()
            validateButtonConfirmWithCheckList(mListCheckList)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Order matters here: listeners first, then bundle values, then the mode, which needs both.
     * Then the data requests go out. The adapters are set up before data arrives, and each success
     * callback refills its list and redraws.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.parseColor("#ffffff")
            initEvents()
            getDataBundle()
            checkTypeWorkRate()

            // 1. Init recyclerview covert
            // 1.1 init Các adapter danh sách
            // 1.1.1 SubTask List
            showDialogLoading()
            // The result comes back through onGetChildTaskSuccess, which hides the loading dialog
            // shown just above.
            mPresenter.getListChildTask(parentTaskId)
            // 1.1.1 Proportion List
            initRvProportion()
            initRvChildTask()

            // Khởi tạo dữ liệu lần đầu
            if (selectedProportionPostionOnListSubTask > -1) {
                // If listSubTask is still empty at this point, no strip cells are built.
                // onGetChildTaskSuccess rebuilds them once data arrives.
                if (listSubTask.isNullOrEmpty().not()) {
                    listSubTask[selectedProportionPostionOnListSubTask].subTask?.weight?.let {
                        initDataListProportion(it)
                    }
                }
            } else {
                initDataListProportion(0)
            }
            // Draws the adapters with whatever data is present now, usually empty lists.
            proportionAdapter.notifyDataSetChanged()
            childTaskAdapter.notifyDataSetChanged()

            // Sends the checklist request. Its result arrives in getListCheckListSuccess.
            initDataListChecklist()
            initRvProportionChecklist()
            initRvChildCheckList()
            // Khởi tạo dữ liệu lần đầu
            if (mSelectedProportionPositionOnListCheckList > -1) {
                if (mListCheckList.isNullOrEmpty().not()) {
                    mListCheckList[mSelectedProportionPositionOnListCheckList].subCheckList?.weight?.let {
                        initDataListProportionChecklist(it)
                    }
                }
            } else {
                initDataListProportionChecklist(0)
            }
            mProportionChecklistAdapter.notifyDataSetChanged()
            mChildCheckListAdapter.notifyDataSetChanged()
            // Both checks write the same Confirm button, so the second call decides its first
            // state from listSubTask, whatever mode checkTypeWorkRate chose.
            validateButtonConfirmWithCheckList(mListCheckList)
            validateButtonConfirmWithSubTask(listSubTask)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Replaces listSubTask with the loaded tasks, highlights the first one and builds the strip
     * from its weight. It then updates Confirm for subtask mode.
     */
    override fun onGetChildTaskSuccess(list: ArrayList<TaskDetailEntity>) {
        try {
            hideDialogLoading()
            listSubTask.clear()
            listSubTask.addAll(list.map { subTaskItem ->
                SubTaskItemWithProportion(
                    subTask = subTaskItem
                )
            })
            if (listSubTask.size > 0) {
                listSubTask[0].isSelected = true
            }
            reinitProportionAdapterAndNotifyAll()
            // Posting the row refresh defers it until the RecyclerView is done with its current
            // pass.
            requireView().rvChildTask.post {
                childTaskAdapter.notifyDataSetChanged()
            }
            validateButtonConfirmWithSubTask(listSubTask)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Closes the screen and posts UpdateProportionSuccessEvent on the default EventBus so that any
     * registered subscriber can react to the new weights.
     */
    override fun onSaveTaskWeightSuccess() {
        try {
            mActivity.finish()
            EventBus.getDefault().post(UpdateProportionSuccessEvent())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Only a generic error toast is shown. The screen and the edited weights stay as they were, so
     * the user can press Confirm again.
     */
    override fun updateRateChecklistFailed() {
        try {
            showToastError(getString(R.string.ApplicationError))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same closing steps as onSaveTaskWeightSuccess, for the checklist save path.
     */
    override fun updateRateChecklistSuccess() {
        try {
            mActivity.finish()
            EventBus.getDefault().post(UpdateProportionSuccessEvent())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

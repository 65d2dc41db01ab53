/*
 * Shows a dialog for picking one implementer or a set of related people for a task, with an
 * optional batch-delivery panel, over a member list loaded for one project. Callers set it up with
 * chained setters before showing it. initView then decides which toggles and panels are visible
 * and requests the project's members, handing this dialog to ProjectMemberLoadHandler. bindData
 * wires the toggles, the member list, the search box, the batch strip and the Done button from the
 * state the setters stored. originalList holds every loaded member, items holds the subset on
 * screen, and selectedRelatePeople entries carry state codes 1, 2 or 3 written by clickChooseAll,
 * initData and the row callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter

import kotlinx.android.synthetic.main.dialog_implement_and_relate.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EActionProcessAllTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.adapter.BatchDeliveryAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BatchDeliveryFragment

/**
 * The lint warning is suppressed because every list refresh in this class calls
 * notifyDataSetChanged on the whole adapter.
 */
@SuppressLint("NotifyDataSetChanged")
class ImplementAndRelateDialog : BaseDialogFragment() {

    lateinit var adapter: MultiTypeAdapter
    /**
     * Row binder for Member items; the toggles flip its isSelectRelate flag so rows render for the
     * current mode.
     */
    var memberView : MemberViewBinder? = null

    /**
     * Replaces the contents of selectedRelatePeople with listRelate, treating null as empty. It
     * also appends the non-null entries to originalRelateList without clearing it first, so
     * repeated calls accumulate there. Both lists then hold the same Member objects, so a state
     * change made through one list shows in the other.
     */
    fun setRelatePeopleList(listRelate: ArrayList<Member>?): ImplementAndRelateDialog {
        // If selectedRelatePeople was set to null, both the clear and the addAll are skipped.
        this.selectedRelatePeople?.clear()
        this.selectedRelatePeople?.addAll(listRelate ?: ArrayList())
        listRelate?.forEach {
            it?.let { member ->
                this.originalRelateList.add(member)
            }
        }
        return  this
    }

    var currentImplementer: Member? = null
    /**
     * True means implementer mode and false means related-people mode. initToggle and the
     * handle-all branch of Done read this field, while the rows and initData follow
     * tvImplementer's selected state instead.
     */
    var modeSelectImplementer: Boolean = true
    /**
     * Related people as first supplied; clickChooseAll copies taskPeopleInvolvedID from here onto
     * visible items, matching by userID.
     */
    var originalRelateList: ArrayList<Member> =
        ArrayList()
    /**
     * Every loaded member. The search filters from this list, and the batch-delivery button passes
     * it on.
     */
    var originalList: ArrayList<Member> = ArrayList()
    /**
     * The adapter is built over this exact list object, so every change here is made in place with
     * clear and addAll.
     */
    var items: ArrayList<Member> = ArrayList()
    private val userLogin = MISACommon.getCacheUser()
    var selectImplementerConsumer: ((Member?) -> Unit)? = null
    var selectRelatePeopleConsumer: ((ArrayList<Member>) -> Unit)? = null
    /**
     * Initial contents of the horizontal batch-delivery strip, handed to BatchDeliveryAdapter in
     * initRecyclerBatchDelivery.
     */
    var currentAssigneeUserProject: ArrayList<Member>? = ArrayList()
    /**
     * Working list of related people. A deselected member with a non-null taskPeopleInvolvedID
     * stays here with state 3, and any other deselected member is removed.
     */
    var selectedRelatePeople: ArrayList<Member>? = ArrayList()
    var projectId: Int? = null
    /**
     * When false, tapping the implementer toggle only shows a no-permission toast.
     */
    var isEnableAssigner: Boolean = true
    var isOrientation: Boolean = false
    var taskDetail: TaskDetailEntity? = null
    /**
     * In handle-all mode only one toggle is shown, chosen by action, and Done reports only that
     * mode's result before dismissing.
     */
    var isHandlerAll : Boolean = false
    var selectBatchDeliveryConsumer: ((ArrayList<Member>) -> Unit)? = null
    var adapterBatchDelivery: BatchDeliveryAdapter? = null
    var action: EActionProcessAllTask? = null
    var getListMemberSuccess : ((ArrayList<Member>) -> Unit)? = null

    /** Chế độ chọn người thực hiện (true) hay người liên quan (false) */
    var chooseImplementerMode: Boolean
        get() = modeSelectImplementer
        set(value) {
            modeSelectImplementer = value
        }

    /** Người thực hiện hiện tại */
    var currentMember: Member?
        get() = currentImplementer
        /**
         * JvmName keeps this setter's JVM signature apart from the builder method
         * setCurrentMember(Member?), which returns the dialog.
         */
        @JvmName("setCurrentMemberValue") set(value) {
            currentImplementer = value
        }

    /** Danh sách người liên quan hiện tại */
    var relatePeopleList: ArrayList<Member>?
        get() = selectedRelatePeople
        /**
         * Renamed for the same reason, because setRelatePeopleList(ArrayList) already exists as a
         * builder method.
         */
        @JvmName("setRelatePeopleListValue") set(value) {
            // Delegates to setRelatePeopleList, so each assignment also appends to
            // originalRelateList.
            setRelatePeopleList(value)
        }

    /** Đóng dialog thì trả lại hướng màn hình theo người dùng */
    var orientation: Boolean
        get() = isOrientation
        @JvmName("setOrientationAlias") set(value) {
            isOrientation = value
        }

    /** Hiện/ẩn loading khi đang giao việc hàng loạt */
    var dialogLoadingVisible: Boolean = false
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged.
            if (value) showDialogLoading() else hideDialogLoading()
        }

    fun setEnableImplementer(isEnable: Boolean = true): ImplementAndRelateDialog {
        isEnableAssigner = isEnable
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_implement_and_relate
    }

    /**
     * Adds the fragment to frmContainerDialog through the child fragment manager.
     * commitAllowingStateLoss lets the commit go ahead after state has been saved instead of
     * throwing, and any other exception is only printed.
     */
    private fun addFragment(
        fragment: Fragment,
        isAddToBackStack: Boolean,
    ) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            if (isAddToBackStack) transaction.addToBackStack(null)
            // Custom animations apply only to operations added after this call, so it must come
            // before add.
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            transaction.add(R.id.frmContainerDialog, fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutHeight(): Int {
        // Three quarters of the screen height; for example, 2400 px gives 1800 px.
        return MISACommon.getScreenHeight(mActivity) * 3 / 4
    }

    override fun getLayoutWidth(): Int {
        // The full screen width minus the _50sdp margin.
        return MISACommon.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            setCanceledOnTouchOutside(true)
            // With action CHOOSE_EXECUTOR only the implementer toggle is shown. Any other action,
            // including null, shows only the related toggle. The batch-delivery views are hidden
            // in both cases.
            if (isHandlerAll) {
                if (action == EActionProcessAllTask.CHOOSE_EXECUTOR) {
                    tvRelater.visibility = View.GONE
                    tvImplementer.visibility = View.VISIBLE
                    rvBatchDelivery.visibility = View.GONE
                    rlBatchDelivery.visibility = View.GONE
                    tvImplementer.setBackgroundResource(0)
                    tvImplementer.setBackgroundResource(R.drawable.bg_textview_toggle_blue)
                }else {
                    tvRelater.visibility = View.VISIBLE
                    tvImplementer.visibility = View.GONE
                    rvBatchDelivery.visibility = View.GONE
                    rlBatchDelivery.visibility = View.GONE
                    tvRelater.setBackgroundResource(0)
                    tvRelater.setBackgroundResource(R.drawable.bg_textview_toggle_blue)
                }
            }else {
                tvRelater.visibility = View.VISIBLE
                rvBatchDelivery.visibility = View.VISIBLE
                rlBatchDelivery.visibility = View.VISIBLE
                tvImplementer.setBackgroundResource(R.drawable.bg_textview_toggle_blue)
            }

            // A null projectId is sent as 0.
            getUserProject(true,projectId?:0)

            // This check overrides the rlBatchDelivery visibility set above, even in handle-all
            // mode. The button is shown only when the user may add tasks to the project and edit
            // the task's assignee.
            if (MISACommon.hasProjectPermission(projectId, ProjectPermissionEnum.AddTask)
                && MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditAssignee, context)){
                rlBatchDelivery.visible()
            }else {
                rlBatchDelivery.gone()
            }

            rlBatchDelivery.setOnClickListener {
                // Passes all members, the strip's current list and the implementer to
                // BatchDeliveryFragment, and BatchDeliverySelectHandler receives this dialog.
                addFragment(
                    BatchDeliveryFragment.newInstance(
                        originalList,
                        adapterBatchDelivery?.mData as ArrayList<Member>,
                        currentImplementer, BatchDeliverySelectHandler(this))
                    , true
                )
                hideKeyboard()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Runs getAllUserByProject through model.async under compositeDisposable;
     * ProjectMemberLoadHandler gets the loading flag and this dialog.
     */
    private fun getUserProject(isShowLoading: Boolean, projectId: Int) {
        model.async(
            compositeDisposable,
            TaskAPIClient.newInstance().getAllUserByProject(projectId),
            ProjectMemberLoadHandler(
                isShowLoading,
                this@ImplementAndRelateDialog
            )
        )
    }

    /**
     * Order matters. initToggle sets tvImplementer's selected state, which initRcv reads through
     * isSelectImplementer. initRcv creates adapter and memberView, which initData and the search
     * callback then use.
     */
    internal fun bindData() {
        initToggle()
        initRcv()
        initData()
        initSearchView()
        initRecyclerBatchDelivery()
        rlImplementer.onClick {
            hideKeyboard()
        }
        lnChooseAll.onClick {
            // In related mode, choose-all needs the EditPeopleInvolved permission, and the check
            // is skipped when taskDetail is null.
            if (!modeSelectImplementer) {
                if (!MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditPeopleInvolved, context) && taskDetail != null) {
                    showToastError(getString(R.string.error_no_permission_for_task))
                } else {
                    clickChooseAll()
                }
            } else {
                clickChooseAll()
            }
        }
        tvDone.onClick {
            // In normal mode, Done reports both the implementer and the related list. If the batch
            // strip has entries, it also reports them without the implementer and leaves the
            // dialog open; otherwise it dismisses. For example, strip [A, B] with implementer A
            // reports [B].
            if (!isHandlerAll) {
                selectImplementerConsumer?.invoke(currentImplementer)
                selectRelatePeopleConsumer?.invoke(selectedRelatePeople ?: ArrayList())
                if (!this.adapterBatchDelivery?.mData.isNullOrEmpty()) {
                    val list = arrayListOf<Member>()
                    adapterBatchDelivery?.mData?.forEach {
                        if (it.userID != currentImplementer?.userID) {
                            list.add(it)
                        }
                    }
                    selectBatchDeliveryConsumer?.invoke(list)
                } else {
                    dismiss()
                }
            } else {
                // Handle-all mode reports only the result for modeSelectImplementer and always
                // dismisses. Related people with state 3 are left out.
                if (modeSelectImplementer) {
                    selectImplementerConsumer?.invoke(currentImplementer)
                } else {
                    selectRelatePeopleConsumer?.invoke(selectedRelatePeople?.filter { it?.state != 3 } as ArrayList<Member>? ?: ArrayList())
                }
                dismiss()
            }
            hideKeyboard()
        }
    }
    /**
     * Closes the soft keyboard using the window token of rlImplementer.
     */
    internal fun hideKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            rlImplementer.windowToken, 0
        )

    }

    private fun initToggle() {
        try {
            // Sets the starting toggle. Only the chosen view is marked selected, and the other
            // loses its highlight.
            if (modeSelectImplementer) {
                tvImplementer.isSelected = true
                tvRelater.setBackgroundResource(0)
                lnChooseAll.visibility = View.GONE
            } else {
                tvRelater.isSelected = true
                tvImplementer.setBackgroundResource(0)
                lnChooseAll.visibility = View.VISIBLE
            }
            // A switch re-marks the visible items for the new mode through initData.
            // modeSelectImplementer itself is left unchanged.
            tvImplementer.setOnClickListener {
                if (isEnableAssigner){
                    lnChooseAll.visibility = View.GONE
                    memberView?.isSelectRelate = false
                    tvImplementer.isSelected = true
                    tvImplementer.setBackgroundResource(R.drawable.bg_textview_toggle_blue)
                    tvRelater.setBackgroundResource(0)
                    tvRelater.isSelected = false
                    initData()
                }else{
                    context?.let {
                        MISACommon.showToastError(it, getString(R.string.no_permission))
                    }
                }
            }
            tvRelater.setOnClickListener {
                // Uses the same permission rule as choose-all: a missing taskDetail skips the
                // check.
                if (!MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditPeopleInvolved, context) && taskDetail != null) {
                    showToastError(getString(R.string.error_no_permission_for_task))
                } else {

                    memberView?.isSelectRelate = true
                    lnChooseAll.visibility = View.VISIBLE
                    tvImplementer.isSelected = false
                    tvRelater.isSelected = true
                    tvRelater.setBackgroundResource(R.drawable.bg_textview_toggle_blue)
                    tvImplementer.setBackgroundResource(0)
                    initData()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Flips isChooseAll and applies it only to visible items, so members hidden by the search keep
     * their flags.
     */
    private fun clickChooseAll() {
        try {
                isChooseAll = !isChooseAll
                showChooseAll()
                items.forEach { it.isSelect = this.isChooseAll }
                // Copies the saved involvement ID by userID. The ID is null when the member was
                // not in the original related list.
                items.forEach { item ->
                    item.taskPeopleInvolvedID =
                        this.originalRelateList.find { it.userID == item.userID }?.taskPeopleInvolvedID
                }
                // Select-all gives state 2 to members already in the selection and state 1 to new
                // ones; for example, selection [A] with items [A, B] gives A=2 and B=1. Clear-all
                // gives every visible item state 3.
                if (isChooseAll) {
                    items.forEach {
                        it.state = if (selectedRelatePeople?.any { com -> com?.userID == it.userID } == true) 2 else 1
                    }
                } else {
                    items.forEach {
                        it.state = 3
                    }
                }

                if (selectedRelatePeople == null) {
                    selectedRelatePeople = arrayListOf()
                }
                // Swaps matching selection entries for the item objects themselves. After
                // clear-all the visible members therefore stay in the list with state 3. For
                // example, items [A, B] with selection [A, C] gives [C, A, B].
                selectedRelatePeople?.removeAll { sel -> items.any { it.userID == sel?.userID } }
                selectedRelatePeople?.addAll(items)
                adapter.notifyDataSetChanged()
        } catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Recomputes isSelect for the visible items. Implementer mode marks only the member whose
     * userID matches currentImplementer. Related mode marks every member found in
     * selectedRelatePeople and sets its state to 2, even if it was 3.
     */
    private fun initData() {
        try {
            items.forEach {
                it.isSelect = false
                if (isSelectImplementer()) {
                    if (it.userID == currentImplementer?.userID) {
                        it.isSelect = true
                    }
                } else {
                    selectedRelatePeople?.forEach { member ->
                        if (it.userID == member?.userID) {
                            it.isSelect = true
                            it.state = 2
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }catch (e : Exception){
         MISACommon.handleException(e)
        }

    }

    private fun initRcv() {
        try {
            rcvMember.layoutManager = LinearLayoutManager(context)
            rcvMember.setHasFixedSize(true)
            // Every preset related person starts with state 2.
            selectedRelatePeople?.forEach {
                it?.state = 2
            }
            adapter = MultiTypeAdapter(items)
            // The decision is made from the member's isSelect value as the binder reports it.
            memberView = MemberViewBinder(isHandlerAll) { it ->
                if (isSelectImplementer()) {
                    // Selecting sets the implementer and deselecting clears it. initData then
                    // clears the other rows so at most one stays marked.
                    currentImplementer = if (it?.isSelect!!) it else null
                    initData()
                } else {
                    if (selectedRelatePeople == null) selectedRelatePeople = arrayListOf()
                    // Deselecting keeps a saved member (non-null taskPeopleInvolvedID) with state
                    // 3 and removes an unsaved one.
                    if (it?.isSelect!!.not()) {
                        selectedRelatePeople?.find { com -> com?.userID == it.userID }?.let { member ->
                            if (member.taskPeopleInvolvedID != null) {
                                member.state = 3
                            } else selectedRelatePeople?.remove(member)
                        }
                    } else {
                        // Selecting adds a member not yet listed; re-selecting one already listed
                        // resets it to state 2.
                        if (selectedRelatePeople?.none { com -> com?.userID == it.userID } == true) {
                            selectedRelatePeople?.add(it)
                        } else {
                            it.state = 2
                            selectedRelatePeople?.find { member -> member?.userID == it.userID }?.state =
                                2
                        }
                    }
                    val list = this.items.filter {
                        it.isSelect
                    }
                    // isChooseAll becomes true only when every visible item is selected, for
                    // example 4 of 4.
                    this.isChooseAll = this.items.size == list.size
                }
                showChooseAll()
                hideKeyboard()
                adapter.notifyDataSetChanged()
            }
            // These flags are copied once here; later, the toggles update only isSelectRelate.
            memberView?.isSelectRelate = if (modeSelectImplementer) false else true
            memberView?.taskDetail = taskDetail
            memberView?.isSelectImplementer = isSelectImplementer()
            adapter.register(Member::class.java, memberView!! as ItemViewDelegate<Member, *>)
            rcvMember.adapter = adapter
        }catch (e : Exception){
            MISACommon.handleException(e)
        }

    }
    private fun initRecyclerBatchDelivery() {
        try {
            // A horizontal strip. adapterBatchDelivery stays null without a context, and every
            // later use of it goes through safe calls.
            rvBatchDelivery.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvBatchDelivery.setHasFixedSize(true)
            adapterBatchDelivery = this.context?.let { BatchDeliveryAdapter(it) }
            adapterBatchDelivery?.setNewData(currentAssigneeUserProject)
            rvBatchDelivery.adapter = adapterBatchDelivery
        }catch (e : Exception){
            MISACommon.handleException(e)
        }

    }

    private fun initSearchView() {
        try {
            search.findViewById<EditText>(R.id.edtSearch)
                .setHint(getString(R.string.search2))
            // Rebuilds items from originalList on every text change. Name, email, job position and
            // organization unit are accent-stripped and matched without regard to case, while the
            // keyword is used as typed.
            search.setOnTextChangeConsumer { keyWord ->
                items.clear()
                if (keyWord.isNotEmpty()) {
                    val newList = this.originalList.filter {
                        if (MISACommon.stripAcents(it.fullName)?.contains(keyWord, true) == true){
                            // A match on name, email or job position sets the display flag and
                            // keeps the member.
                            it.isUseJobPositionNameToDisplay = true
                            it.isUseJobPositionNameToDisplay
                        } else if (MISACommon.stripAcents(it.email)?.contains(keyWord, true) == true){
                            it.isUseJobPositionNameToDisplay = true
                            it.isUseJobPositionNameToDisplay
                        }
                        else if (MISACommon.stripAcents(it.jobPositionName)?.contains(keyWord, true) == true){
                            it.isUseJobPositionNameToDisplay = true
                            it.isUseJobPositionNameToDisplay
                        }
                        else {
                            // a match on the organization unit shows the unit instead of the job position
                            it.isUseJobPositionNameToDisplay =
                                MISACommon.stripAcents(it.organizationUnitName)?.contains(keyWord, true) != true
                            // The flag is false exactly when the organization unit matched, so
                            // negating it keeps only those members.
                            !it.isUseJobPositionNameToDisplay
                        }
                    }
                    items.addAll(newList)
                } else {
                    // An empty keyword restores all members with the job-position display and
                    // re-marks selections through initData. A non-empty search does not call
                    // initData.
                    this.originalList.forEach {
                        it.isUseJobPositionNameToDisplay = true
                    }
                    items.addAll(this.originalList)
                    initData()
                }
                adapter.notifyDataSetChanged()
                setupViewEmpty()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Set by clickChooseAll and recomputed by the row callback in related mode; showChooseAll
     * renders it.
     */
    var isChooseAll = false

    /**
     * Shows lnEmpty in place of the list when the adapter has no rows.
     */
    private fun setupViewEmpty() {
        if (adapter.itemCount > 0) {
            rcvMember.visibility = View.VISIBLE
            lnEmpty.visibility = View.GONE
        } else {
            rcvMember.visibility = View.GONE
            lnEmpty.visibility = View.VISIBLE
        }
    }

    internal fun showChooseAll() {
        try {
            // When false, the control offers choose-all; when true, it offers to uncheck all.
            tvChooseAll.text = if (!isChooseAll) getString(R.string.choose_all) else getString(R.string.unchecked)
            icChooseAll.setImageResource(if (!isChooseAll) R.drawable.ic_choose_all_relate else R.drawable.ic_un_check_choose_all)
        } catch (e : Exception){
            MISACommon.handleException(e)
        }

    }

    fun setChooseImplementerMode(modeSelect: Boolean): ImplementAndRelateDialog {
        modeSelectImplementer = modeSelect
        return this
    }

    /**
     * The mode follows the toggle view's state, so it is meaningful only after initToggle has run.
     */
    private fun isSelectImplementer(): Boolean {
        return tvImplementer.isSelected
    }

    /**
     * Refills originalList and items with the non-null members and marks the current implementer
     * as selected. setCurrentMember must be called first for that mark to apply.
     */
    fun setListMember(listMember: ArrayList<Member>?): ImplementAndRelateDialog {
        try {
            items.clear()
            originalList.clear()
            listMember?.forEach {
                it?.let { member ->
                    originalList.add(member)
                }
            }
            originalList.forEach {
                it.isSelect = it.userID == this.currentImplementer?.userID
            }
            items.addAll(originalList)
        }catch (e : Exception) {
            MISACommon.handleException(e)
        }

        return this
    }

    /**
     * Only stores the member; the rows change when setListMember or initData runs.
     */
    fun setCurrentMember(member: Member?): ImplementAndRelateDialog {
        currentImplementer = member
        return this
    }

    fun setSelectImplementerConsumer(selectMember: ((Member?) -> Unit)?): ImplementAndRelateDialog {
        this.selectImplementerConsumer = selectMember
        return this
    }

    fun setSelectRelatePeopleConsumer(consumer: ((ArrayList<Member>) -> Unit)?): ImplementAndRelateDialog {
        this.selectRelatePeopleConsumer = consumer
        return this
    }

    /**
     * Locks the activity to portrait unless isOrientation is set, in which case the user's
     * orientation preference applies.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isOrientation) mActivity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    fun setProjectId(projectId: Int?): ImplementAndRelateDialog {
        this.projectId = projectId
        return this
    }

    /**
     * Permission checks read this value, and initRcv passes it to memberView, so it must be set
     * before bindData runs.
     */
    fun setTaskDetail(taskDetailEntity: TaskDetailEntity?) : ImplementAndRelateDialog{
        try {
            this.taskDetail = taskDetailEntity
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
        return this
    }

    /**
     * initView and the MemberViewBinder constructor read this flag, so it must be set before the
     * dialog is shown.
     */
    fun setHandlerAll(isHandler : Boolean) : ImplementAndRelateDialog{
        this.isHandlerAll = isHandler
        return this
    }

    /**
     * Receives the strip's members without the implementer when Done is tapped in normal mode.
     */
    fun setSelectBatchDeliveryConsumer(consumer: ((ArrayList<Member>) -> Unit)?) : ImplementAndRelateDialog{
        this.selectBatchDeliveryConsumer = consumer
        return this
    }
    /**
     * Only matters in handle-all mode, where CHOOSE_EXECUTOR picks the implementer toggle.
     */
    fun setAction(action: EActionProcessAllTask?) : ImplementAndRelateDialog{
        this.action = action
        return this
    }
    /**
     * Read once, when initRecyclerBatchDelivery fills the strip.
     */
    fun setCurrentAssigneeUserProject(currentMember: ArrayList<Member>?) : ImplementAndRelateDialog {
        this.currentAssigneeUserProject = currentMember
        return this
    }
    fun setGetListMemberSuccess(consumer: (ArrayList<Member>) -> Unit): ImplementAndRelateDialog {
        this.getListMemberSuccess = consumer
        return this
    }

}

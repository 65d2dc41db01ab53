/*
 * Shows one project's tasks as a drag-and-drop Kanban board. The fragment asks KanBanPresenter for
 * project data, and resetBoard rebuilds every BoardView column from the response, adding an "add
 * column" placeholder at the end when the user may edit the project. Drag callbacks, column
 * popups, the assignee and date pickers and the filter sheet turn user actions into presenter
 * calls, and the presenter's success callbacks patch or reload the board. EventBus events,
 * registered from onAttach to onDetach, trigger reloads from other screens. Board column i matches
 * listKanBan[i], and every card's key comes from the shared counter sCreatedItems.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.woxthebox.draglistview.BoardView
import com.woxthebox.draglistview.ColumnProperties
import com.woxthebox.draglistview.DragItem

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import java.util.ArrayList
import java.util.Calendar
import java.util.Random

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.ParamPaging
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.Constants
import vn.com.cyretro.tms.common.Constants.ROLE_ASSIGN
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.boardview.ItemAdapter
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.image.RoundedImageView
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.OrganizationFilterEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.CacheFilterKanban
import vn.com.cyretro.tms.entity.kanban.CustomFieldFilterParam
import vn.com.cyretro.tms.entity.kanban.CustomParam
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.DisplaySettingKanban
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.TagKanBan
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.OrderInColumnParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.DataObject
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.TimeRangesEntity
import vn.com.cyretro.tms.eventbus.AddColumnKanBanEvent
import vn.com.cyretro.tms.eventbus.FilterImplementerAndRelate
import vn.com.cyretro.tms.eventbus.FilterImplementerKanban
import vn.com.cyretro.tms.eventbus.OnAddTaskSuccess
import vn.com.cyretro.tms.eventbus.ProjectKanbanEvent
import vn.com.cyretro.tms.eventbus.ReloadDeleteKanban
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtils
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.utils.TaskSessionUtils
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EFilterList
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.FilterListBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.FilterSelectHandler
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.popup.ColumnKanBanPopup
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.R

/**
 * Class : KanBanFragment hiển thị ở dạng Kanban
 */
class KanBanFragment : BaseFragment<KanBanPresenter>(), IKanBanContact.IKanBanView {

    companion object {

        /**
         * Sets the project directly on the new instance. project is lateinit, so getData,
         * resetBoard and the pickers all need a fragment created through this factory.
         */
        fun newInstance(project: Project): KanBanFragment {
            val fragment = KanBanFragment()
            fragment.project = project
            return fragment
        }
    }

    /**
     * The project whose board is shown. Its ID scopes every presenter call and cache lookup, and
     * resetBoard overwrites its kanbans with the columns it has just drawn.
     */
    lateinit var project: Project
    /**
     * Running counter for the Long keys of the board's Pair items. It is only ever incremented and
     * nothing in this class resets it, so each card added during the fragment's life gets its own
     * key. For example, after two columns of 3 and 4 tasks the next key is 7.
     */
    private var sCreatedItems = 0

    // vi tri cot
    private var mColumns = 0

    /**
     * When true, cards use grid_item instead of column_item, and resetBoard passes null instead of
     * the custom drag previews.
     */
    private var mGridLayout: Boolean = false
    /**
     * Passed to MISACommon.bodyParamFilter on every load. It becomes true once a
     * FilterImplementerKanban event arrives and stays true after that.
     */
    private var isFilter = false

    /**
     * Adapter of the column most recently built by addColumn. Each call replaces it, so it refers
     * only to the last column built, which is the placeholder when one is added.
     */
    private lateinit var listAdapter: ItemAdapter
    /**
     * Handed to every ItemAdapter. resetBoard sets it to true when the user has the EditProject
     * permission on this project.
     */
    private var isAddColumn = false

    /**
     * Columns from the last project response, in board order, without the placeholder. Board
     * column index i and listKanBan[i] describe the same column, and drag handling, header counts
     * and load-more all rely on this alignment.
     */
    var listKanBan: MutableList<KanbansItem> = arrayListOf()
    /**
     * True when any column name is longer than 26 characters. addColumn then gives every header
     * title two lines, the placeholder's included.
     */
    private var mCheckKanban = false
    /**
     * Display settings parsed from the response's settingDisplayTask JSON. They are handed
     * unchanged to every ItemAdapter.
     */
    var displaySettingKanbanList: ArrayList<DisplaySettingKanban> = arrayListOf()
    /**
     * The advanced filter for this project. It is loaded from the CACHE_FILTER_KANBAN cache or
     * replaced by a FilterImplementerKanban event, and its custom field conditions are rebuilt
     * into request parameters on every load.
     */
    var currentFilter: CacheFilterProjectEntity? = null

    // bộ lọc
    var selectFilter: EFilterList = EFilterList.NONE
    /**
     * Taken from the presenter's automation lock setting, where null counts as false. When true,
     * drops and picker results are checked with MISACommon.checkAutomationLock against
     * mPresenter.automationLockEntity.
     */
    var isAutomationLock: Boolean = false
    /**
     * Quick filter choices per project, read from the CACHE_FILTER_KANBAN_TASK preference. The
     * whole list is written back when a filter is chosen, so the choices of other projects are
     * kept.
     */
    var listProject = arrayListOf<CacheFilterKanban>()

    var listCustomFieldFilterSelected: ArrayList<CustomFieldFilter>? = null
    /**
     * Custom field definitions of the project from the response. addColumn copies each shown
     * field's customSetting from the entry with the same customFieldID, and passes this list to
     * the view permission check.
     */
    var projectCustomFieldFilter: ArrayList<CustomFieldFilter>? = null
    /**
     * The first display setting whose key is TMS_CUSTOM_FIELD_VIEW and which is checked. Its
     * listCustomfieldID, split on ';', decides which custom fields cards show and in what order.
     * When it is null, addColumn leaves each task's customFieldDisplayList as it was.
     */
    var customFieldDisplaySettingKanban: DisplaySettingKanban? = null
    lateinit var filter: ByteArray
    lateinit var taskDetailEntity: TaskDetailEntity
    var ttkien: String? = null
    /**
     * Switches between the board and the shimmer placeholder. Showing the shimmer hides the board
     * with INVISIBLE, which keeps its layout size, and starts the animation. Hiding acts only
     * while the shimmer is visible, so extra hide calls do nothing.
     */
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            if (isVisible) {
                requireView().findViewById<BoardView>(R.id.mBoardView).visibility = View.INVISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility = View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).startShimmer()
            } else {
                if (requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility == View.VISIBLE) {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).stopShimmer()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility =
                        View.INVISIBLE
                    requireView().findViewById<BoardView>(R.id.mBoardView).visibility = View.VISIBLE
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Returns true as soon as a column name is longer than 26 characters: 27 characters gives
     * true, exactly 26 gives false. A null name throws at !!, the catch logs it, and the result is
     * false even if a later name is long.
     */
    private fun checkLenghKanbanColumn(listKanban: List<KanbansItem>): Boolean {
        try {
            for (i in listKanban) {
                if (i.columnName!!.length > 26) {
                    return true
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        return false
    }

    /**
     * Opens the implementer picker for one card after the EditAssignee permission check; without
     * permission a toast is shown instead. A single picked implementer goes through
     * ImplementerSelectHandler and related people through RelatePeopleSelectHandler. Picking
     * several members opens a confirmation that shows the member count, and accepting it runs a
     * batch delivery through DialogConfirmHandler. index is the board column and is passed on to
     * the presenter.
     */
    private fun actionChooseAssignee(
        fragmentManager: FragmentManager?,
        status: Int,
        task: TaskDetailEntity?,
        index: Int
    ) {
        try {
            if (MISACommon.hasTaskPermissionV2(task, TaskPermissionEnum.EditAssignee, context)) {
                val dialog = ImplementAndRelateDialog()
                dialog.taskDetail = task
                dialog.chooseImplementerMode = true
                // Member built only from the assignee's ID and name, so the picker can mark the
                // current implementer.
                val member = Member(
                    assigneeID = task?.assigneeID,
                    assigneeName = task?.assigneeName
                )
                dialog.currentMember = member
                dialog.projectId = project.projectID
                dialog.relatePeopleList = task?.peopleRelate
                dialog.selectImplementerConsumer = ImplementerSelectHandler(task, this, index)
                dialog.selectRelatePeopleConsumer = RelatePeopleSelectHandler(task)
                dialog.selectBatchDeliveryConsumer = { list: ArrayList<Member>? ->
                    val dialogConfirm = DialogConfimrMessage.newInstance(
                        null,
                        getString(
                            R.string.popup_warning_batch_delivery,
                            list?.size.toString(),
                            list?.size.toString()
                        ),
                        getString(R.string.accept),
                        getString(R.string.cancel_button),
                        DialogConfirmHandler(this, task, list, dialog),
                        colorTextAccept = R.drawable.bg_accept_blue_selector
                    )
                    if (fragmentManager != null) {
                        // The confirmation is shown on the fragment manager handed in by the
                        // card's adapter. When that manager is null, no confirmation appears and
                        // nothing is delivered.
                        dialogConfirm.show(fragmentManager)
                    }
                }
                dialog.orientation = true
                // The picker itself is shown on parentFragmentManager, not on the manager passed
                // in.
                dialog.show(parentFragmentManager)
            } else {
                showToastError(getString(R.string.no_permission))
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Opens the date form for one card after the EditEndDate permission check, preloaded with the
     * task's current time range. CalendarConsumer receives the chosen range, checks it and calls
     * the presenter with this column index.
     */
    private fun actionChooseCalendar(
        fragmentManager: FragmentManager?,
        status: Int,
        tasksItem: TaskDetailEntity?,
        index: Int
    ) {
        try {
            if (MISACommon.hasTaskPermissionV2(tasksItem, TaskPermissionEnum.EditEndDate, context)) {
                val dialog = FormDateDialog().setTaskDetail(tasksItem)
                    .setCurrentTimeSelected(tasksItem?.timeRange)
                    .setConsumer(CalendarConsumer(fragmentManager, tasksItem, this, index))
                dialog.option = true
                dialog.orientation = true
                dialog.show(parentFragmentManager)
            } else {
                showToastError(getString(R.string.no_permission))
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Thêm một cột vào bảng kanban
     */
    private fun addColumn(entity: KanbansItem?, index: Int) {
        // Items for this column's adapter, each paired with a fresh key from sCreatedItems.
        val mItemArray: ArrayList<Pair<Long, TaskDetailEntity>> = arrayListOf()
        // Ordered custom field IDs to show. For example, "5;2" shows field 5 before field 2,
        // whatever order the task itself stores them in. The value is null when no display setting
        // is checked.
        var dataSetting = customFieldDisplaySettingKanban?.listCustomfieldID?.split(";")
        var customFieldDisplayList = ArrayList<CustomField>()
        if (!entity?.tasks.isNullOrEmpty() && entity != null) {
            entity.tasks?.forEach {
                // The field list is rebuilt only when both the setting and the task's
                // customFieldValue JSON are present. Otherwise the task keeps its
                // customFieldDisplayList unchanged.
                if (!dataSetting.isNullOrEmpty() && !it?.customFieldValue.isNullOrEmpty()) {
                    val taskParamDetail =
                        MISACommon.convertJsonToList<CustomField>(
                            it?.customFieldValue ?: "",
                            object : TypeToken<ArrayList<CustomField>?>() {}.type)

                    // One list object is reused for every task, so it has to be cleared first.
                    // Each task later receives its own copy through addAll, never this list
                    // itself.
                    customFieldDisplayList.clear()

                    // Walks the IDs from the setting, not the task's values, so display order
                    // follows the setting. toInt throws NumberFormatException on a non-numeric ID,
                    // and only resetBoard's catch handles it, ending that rebuild.
                    dataSetting.forEach { itCustomFieldID ->
                        var customFieldDisplayListTemp = arrayListOf<CustomField>()

                        taskParamDetail?.forEach inner@{ itTaskParam ->
                            if (itTaskParam.customFieldID == itCustomFieldID.toInt()) {
                                // A field is shown only if the per-task view permission check
                                // passes for this project, task and set of field definitions. A
                                // field that fails is skipped without notice.
                                if (MISACommon.checkPerViewCustomFieldInTask(
                                        project,
                                        itTaskParam,
                                        it,
                                        projectCustomFieldFilter
                                    )
                                ) {
                                    customFieldDisplayListTemp.add(itTaskParam)
                                }

                                // return@inner ends only this element's lambda call, so it acts
                                // like continue. Later values with the same ID are still checked
                                // and can be added too.
                                return@inner
                            }
                        }
                        customFieldDisplayList.addAll(customFieldDisplayListTemp)
                    }

                    // Copies customSetting from the project definition with the same ID. A field
                    // with no matching definition gets null.
                    customFieldDisplayList.forEach { customField ->
                        customField.customSetting =
                            projectCustomFieldFilter?.find { it?.customFieldID == customField.customFieldID }?.customSetting
                    }
                    it?.customFieldDisplayList = arrayListOf()
                    it?.customFieldDisplayList?.addAll(customFieldDisplayList)
                }
                // The key is drawn before the null check, so a null task entry still uses up one
                // number.
                val itemId = sCreatedItems++.toLong()
                if (it != null) {
                    mItemArray.add(Pair<Long, TaskDetailEntity>(itemId, it))
                }
            }

        }

        // Builds the column's adapter; the placeholder column, marked by a null columnName, gets
        // an empty list. The lambda handles the card's assignee button (status 0) and end date
        // button (status 1). Inside the callback given to TaskBusiness.getHasEditPermission, it
        // locks the activity to portrait and opens the matching picker with this column's index.
        // Any other status does nothing.
        listAdapter = ItemAdapter(
            context,
            parentFragmentManager,
            if (entity?.columnName == null) arrayListOf() else mItemArray,
            if (mGridLayout) R.layout.grid_item else R.layout.column_item,
            R.id.item_layout, true, { fragmentManager, status, task, _ ->
                // 0: chọn người thực hiện, 1: chọn ngày kết thúc
                if (status == 0) {
                    TaskBusiness.getHasEditPermission(task, mActivity) {
                        mActivity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        actionChooseAssignee(fragmentManager, status, task, index)
                    }
                } else if (status == 1) {
                    TaskBusiness.getHasEditPermission(task, mActivity) {
                        mActivity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        actionChooseCalendar(fragmentManager, status, task, index)
                    }
                }
            }, ItemClickHandler, index, listKanBan, isAddColumn, displaySettingKanbanList
        )


        //hiển thị header
        val header = View.inflate(mActivity, R.layout.column_header, null)
        // Header views come from the inflated column_header layout. The same header is also set
        // below as the column's drag view.
        val title = header.findViewById<TextView>(R.id.text)
        val ivMore = header.findViewById<AppCompatImageView>(R.id.ivMore)
        val cardView = header.findViewById<CardView>(R.id.item_layout_cardview)
        val ivLeft = header.findViewById<AppCompatImageView>(R.id.ivLeft)
        val tvItemCount = header.findViewById<TextView>(R.id.item_count)
        ivMore.visibility =
            if (entity?.columnName == null)
                View.GONE
            else
                View.VISIBLE
        // The overflow menu shows only on real columns, and only for users who have EditProject on
        // this project.
        ivMore.visibility = if (entity?.columnName != null && MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The popup acts on the entity and index captured when this column was built. moveColumn
        // receives the index minus or plus one, so column 2 asks to move to 1 or 3.
        ivMore.setOnClickListener {
            val columnKanBanPopup = ColumnKanBanPopup(mActivity)
            columnKanBanPopup.setData(1)
            columnKanBanPopup.entity = entity
            columnKanBanPopup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            columnKanBanPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            columnKanBanPopup.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.background_none))
            columnKanBanPopup.onClickPopup = object : ColumnKanBanPopup.IColumnKanBanPopupListener {
                override fun onClickOpen() {
                    // Opening the edit sheet is posted to the main looper with a 200 ms delay, so
                    // it runs after the popup click returns. The activity is forced to portrait
                    // before the sheet appears.
                    val handler = Handler(Looper.getMainLooper())
                    val runnable = Runnable {
                        mActivity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        val handlerOpen: ((Int) -> Unit) = { refID: Int ->
                            mPresenter.addColumn(MISACommon.getAddColumnParam(refID, project.projectID!!))
                        }
                        // The edit sheet is prefilled with the column's current name and header
                        // colour, and gets the full column list.
                        val bottomSheet =
                            AddKanBanBottomSheet()
                        bottomSheet.projectId = project.projectID!!
                        bottomSheet.type = Constants.TYPE_EDIT_COLUMN
                        bottomSheet.entity = entity
                        bottomSheet.contentEdit = entity?.columnName ?: ""
                        bottomSheet.headerColor = entity?.headerColor!!
                        bottomSheet.listKanBan = listKanBan
                        // Saving goes through AddKanBanSaveHandler, which sends an EditColumnParam
                        // to mPresenter.editColumn.
                        bottomSheet.onClickSave = AddKanBanSaveHandler(this@KanBanFragment)
                        bottomSheet.isOrientation = true
                        bottomSheet.show(parentFragmentManager, bottomSheet.tag)
                    }
                    handler.postDelayed(runnable, 200)
                }

                override fun onClickMoveLeft() {
                    mPresenter.moveColumn(entity?.kanbanID, index - 1)
                }

                override fun onClickMoveRight() {
                    mPresenter.moveColumn(entity?.kanbanID, index + 1)
                }

                // A column can be deleted only when it has no loaded tasks and its name is not
                // exactly "Open" (equals is case-sensitive). Otherwise the user sees a message
                // that the column cannot be deleted.
                override fun onClickDelete() {
                    if (MISACommon.isNullOrEmpty(entity?.tasks) && !entity?.columnName.equals("Open")) {
                        entity?.let { mPresenter.deleteColumn(it) }
                    } else {
                        MISACommon.showToastError(context, context?.getString(R.string.title_message_delete_column))
                    }
                }
            }
            // The popup is anchored below the header, shifted right by the header's width and down
            // by 5 px.
            columnKanBanPopup.showAsDropDown(header, header.width, 5, Gravity.BOTTOM)
        }

        // Real columns get a coloured header, an icon, a title and a task count. The else branch
        // draws the placeholder as a white card with a blue add icon and a blue title.
        if (entity?.columnName != null) {

            if (mCheckKanban) {
                title.setLines(2)
            }
            // If Color.parseColor cannot read headerColor it throws, and resetBoard's catch ends
            // the rebuild without the remaining columns.
            cardView.setCardBackgroundColor(Color.parseColor(entity.headerColor))
            Glide.with(header).load(entity.icon?.let { MISACommon.getLinkIcon(it) }).into(ivLeft)
            // -1 is opaque white as an ARGB int, so the column icon is tinted white.
            ivLeft.setColorFilter(-1)
            // Names of 26 characters or more get a maximum title width equal to the cached screen
            // width minus _150sdp. Both branches set the same text.
            if ((entity.columnName?.length ?: 0) >= 26) {
                title.maxWidth = (AppPreferences.getInt(
                    "CACHE_SCREEN_WIDTH"
                ) - mActivity.resources.getDimensionPixelOffset(
                    R.dimen._150sdp
                ))
                title.text = entity.columnName
            } else {
                title.text = entity.columnName
            }
            // When tasks is null, the count is hidden. When the list is empty, the title width is
            // limited to the screen width minus _120sdp and the count is hidden, although its text
            // is still set below.
            if (entity.tasks == null) {
                tvItemCount.visibility = View.GONE
            } else {
                if (entity.tasks!!.size == 0) {
                    title.maxWidth = AppPreferences.getInt(
                        "CACHE_SCREEN_WIDTH"
                    ) - mActivity.resources.getDimensionPixelOffset(
                        R.dimen._120sdp
                    )
                    tvItemCount.visibility = View.GONE
                }
                // The count shows totalTaskInKanban, which is the server total rather than the
                // number of loaded cards, capped at 99. For example, 150 shows "(99+)" and 7 shows
                // "(7)".
                tvItemCount.text =
                    if (entity.totalTaskInKanban != null && entity.totalTaskInKanban.toString().toInt() > 99) {
                        "(99+)"
                    } else {
                        "(" + entity.totalTaskInKanban + ")"
                    }
            }
        } else {
            if (mCheckKanban) {
                title.setLines(2)
            }
            cardView.setCardBackgroundColor(Color.WHITE)
            ivLeft.setImageResource(R.drawable.ic_add_white_24)
            ivLeft.setColorFilter(ContextCompat.getColor(mActivity, R.color.textBlue))
            title.text = getString(R.string.add_column_kanban)
            title.setTextColor(ContextCompat.getColor(mActivity, R.color.textBlue))
        }
        // Only the placeholder header is enabled. A click on it opens AddKanBanBottomSheet in add
        // mode (type 0), and the null check below keeps real headers from reacting.
        header.isEnabled = entity?.columnName == null
        header.setOnClickListener {
            if (entity?.columnName == null) {
                mActivity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val dialog =
                    AddKanBanBottomSheet()
                dialog.projectId = project.projectID!!
                dialog.type = 0
                dialog.listKanBan = listKanBan
                dialog.onClickSave = AddKanBanSaveHandler(this)
                dialog.isOrientation = true
                dialog.show(parentFragmentManager, dialog.tag)
            }
        }

        // Each column gets its own vertical LinearLayoutManager. Because the header is also the
        // column drag view, dragging a header moves the whole column.
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        val properties = ColumnProperties.Builder.newBuilder(listAdapter)
            .setLayoutManager(layoutManager)
            .setHasFixedItemSize(false)
            .setColumnBackgroundColor(Color.TRANSPARENT)
            .setItemsSectionBackgroundColor(Color.TRANSPARENT)
            .setHeader(header)
            .setColumnDragView(header)
            .build()

        // Columns are appended, so their order on the board is the order of the calls. resetBoard
        // keeps that order equal to listKanBan.
        requireView().findViewById<BoardView>(R.id.mBoardView).addColumn(properties)
        mColumns++
    }

    /**
     * Entry point for creating a column outside resetBoard. Exceptions from the presenter call are
     * logged, not thrown.
     */
    fun callServiceAddColumn(body: AddColumnParam) {
        try {
            mPresenter.addColumn(body)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Đây là class liên quan đến khi bắt đầu thả
     */
    class MyDragItem(context: Context, layoutId: Int) : DragItem(context, layoutId) {

        /**
         * Fills the floating card shown while a task is dragged. Text, colours and visibility are
         * copied from the pressed card, while status, image, tags and approval are worked out
         * again from the task. It reads tags the adapter sets on the card: the avatar ID on
         * ivChoosePerson, the TaskDetailEntity on tvTitleTask and a Context on flexboxTag. A
         * missing or mistyped tag throws, the catch logs it, and the rest of the binding is
         * skipped.
         */
        override fun onBindDragView(clickedView: View, dragView: View) {
            try {
                val dragCard = dragView.findViewById<CardView>(R.id.card)
                val card = clickedView.findViewById<CardView>(R.id.card)
                val avatar = card.findViewById<AvatarView>(R.id.ivChoosePerson)
                val avatarID = avatar.tag
                // Allows elevation up to 40 so onStartDragAnimation can raise it. The drag card
                // starts at the pressed card's elevation.
                dragCard.maxCardElevation = 40f
                dragCard.cardElevation = card.cardElevation
                val title = clickedView.findViewById<TextView>(R.id.tvTitleTask)
                val task = title.tag as TaskDetailEntity
                val flexboxLayout = clickedView.findViewById<FlexboxLayout>(R.id.flexboxTag)
                val context = flexboxLayout.tag as Context
                val titleTask = dragView.findViewById<TextView>(R.id.tvTitleTask)
                titleTask.text = title.text
                titleTask.paintFlags = title.paintFlags
                val implementerName = dragView.findViewById<TextView>(R.id.tvChoosePerson)
                implementerName.text =
                    clickedView.findViewById<TextView>(R.id.tvChoosePerson).text

                val endDate = dragView.findViewById<TextView>(R.id.tvChooseCalendar)
                val endDateParent = clickedView.findViewById<TextView>(R.id.tvChooseCalendar)
                endDate.text = endDateParent.text
                endDate.setTextColor(endDateParent.currentTextColor)


                val imageAttachmentID = dragView.findViewById<RoundedImageView>(R.id.ivImage)
                imageAttachmentID.visibility =
                    clickedView.findViewById<RoundedImageView>(R.id.ivImage).visibility
                val status_group = dragView.findViewById<RelativeLayout>(R.id.rlStatus)
                status_group.visibility =
                    clickedView.findViewById<RelativeLayout>(R.id.rlStatus).visibility
                val lnComment = dragView.findViewById<LinearLayout>(R.id.lnComment)
                lnComment.visibility = clickedView.findViewById<LinearLayout>(R.id.lnComment).visibility
                val ivCommentQuantity = dragView.findViewById<AppCompatImageView>(R.id.ivCommentQuantity)
                ivCommentQuantity.visibility =
                    clickedView.findViewById<AppCompatImageView>(R.id.ivCommentQuantity).visibility
                val ivProgressQuantity = dragView.findViewById<AppCompatImageView>(R.id.ivProgressQuantity)
                ivProgressQuantity.visibility =
                    clickedView.findViewById<AppCompatImageView>(R.id.ivProgressQuantity).visibility
                val ivChildTask = dragView.findViewById<AppCompatImageView>(R.id.ivChildTask)
                ivChildTask.visibility = clickedView.findViewById<AppCompatImageView>(R.id.ivChildTask).visibility
                val tvCommentQuantity = dragView.findViewById<TextView>(R.id.tvCommentQuantity)
                tvCommentQuantity.visibility =
                    clickedView.findViewById<TextView>(R.id.tvCommentQuantity).visibility
                val tvProgressQuantity = dragView.findViewById<TextView>(R.id.tvProgressQuantity)
                tvProgressQuantity.visibility =
                    clickedView.findViewById<TextView>(R.id.tvProgressQuantity).visibility
                val tvChildTask = dragView.findViewById<TextView>(R.id.tvChildTask)
                tvChildTask.visibility = clickedView.findViewById<TextView>(R.id.tvChildTask).visibility
                tvChildTask.text =
                    clickedView.findViewById<TextView>(R.id.tvChildTask).text
                tvCommentQuantity.text =
                    clickedView.findViewById<TextView>(R.id.tvCommentQuantity).text
                tvProgressQuantity.text =
                    clickedView.findViewById<TextView>(R.id.tvProgressQuantity).text

                // With an avatar ID, the image is loaded from the service's avatar endpoint at 500
                // by 500, and the implementer's name is used as the text avatar. Without an ID,
                // the generic assignee icon is shown.
                if (avatarID != null) {
                    val url =
                        ServiceRetrofit.baseUrl + "/APIS/PlatformAPI/api/Avatar?avatarID=" + avatarID + "&height=500&width=500"

                    dragView.findViewById<AvatarView>(R.id.ivChoosePerson).setAvatarFromUrl(url)
                        .setTextAvatar(
                            clickedView.findViewById<TextView>(R.id.tvChoosePerson).text.toString(),
                            R.color.orangeTag
                        )
                } else {
                    dragView.findViewById<AvatarView>(R.id.ivChoosePerson)
                        .setImageResource(R.drawable.ic_select_assignto)
                }

                //Xét trạng thái
                val ivTitleStatus = dragView.findViewById<AppCompatImageView>(R.id.ivTitleStatus)
                val tvTitle = dragView.findViewById<TextView>(R.id.tvTitle)
                val rlTaskStatus = dragView.findViewById<RelativeLayout>(R.id.rlStatus)
                val flexboxTag = dragView.findViewById<FlexboxLayout>(R.id.flexboxTag)
                // A null status counts as 0. DONE and OUT_DATE are read from the status itself,
                // while any other status is judged by comparing endDate with the current time.
                val status = task.status ?: 0
                when {
                    status == TaskStatusEnum.DONE.codeInt -> {
                        ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                        tvTitle.text = context.getString(R.string.complete)
                        rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                        tvTitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.primaryTextGreen
                            )
                        )
                    }
                    status == TaskStatusEnum.OUT_DATE.codeInt -> {
                        ivTitleStatus.setImageResource(R.drawable.ic_date_later)
                        tvTitle.text = context.getString(R.string.later)
                        tvTitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.statusOutOfDate
                            )
                        )
                        rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_orange)
                    }
                    else -> {
                        // Both days are formatted as yyyyMMdd and read as eight-digit numbers, so
                        // an earlier day always gives the smaller number. A current day before the
                        // end day shows the complete look in black. A current day after it shows
                        // "later" with a red top border.
                        if (task.endDate != null) {
                            val dateNow =
                                DateTimeUtils.convertDateToString(
                                    Calendar.getInstance().time,
                                    "yyyyMMdd"
                                ).toInt()
                            val endDate2 = DateTimeUtils.convertDateTime(task.endDate, "yyyyMMdd").toInt()

                            if (dateNow < endDate2) {
                                tvTitle.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.textBlack
                                    )
                                )
                                ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                                tvTitle.text = context.getString(R.string.complete)
                                rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                            } else if (dateNow == endDate2) {
                                // The hour check runs only when isSelectEndTime is null; true and
                                // false both go to the "due" branch below. Times become HHmm
                                // numbers, so 9:05 is 905 and 14:30 is 1430. A current time
                                // greater than the end time means the end has passed and the card
                                // shows "later"; the same minute shows "due".
                                if (task.isSelectEndTime == null && task.isSelectEndTime != false) {
                                    val nowTime = DateTimeUtils.convertDateToString(
                                        Calendar.getInstance().time,
                                        "HHmm"
                                    ).toInt()
                                    val endTime =
                                        DateTimeUtils.convertDateTime(task.endDate, "HHmm").toInt()
                                    if (nowTime > endTime) {
                                        ivTitleStatus.setImageResource(R.drawable.ic_date_later)
                                        tvTitle.text = context.getString(R.string.later)
                                        tvTitle.setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.statusOutOfDate
                                            )
                                        )
                                        rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_red)
                                    } else if (nowTime < endTime) {
                                        tvTitle.setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.textBlack
                                            )
                                        )
                                        ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                                        tvTitle.text = context.getString(R.string.complete)
                                        rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                                    } else {
                                        ivTitleStatus.setImageResource(R.drawable.ic_date_selected)
                                        tvTitle.text = context.getString(R.string.due)
                                        tvTitle.setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.statusDueDate
                                            )
                                        )
                                        rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_orange)
                                    }
                                } else {
                                    ivTitleStatus.setImageResource(R.drawable.ic_date_selected)
                                    tvTitle.text = context.getString(R.string.due)
                                    tvTitle.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.statusDueDate
                                        )
                                    )
                                    rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_orange)
                                }
                            } else {
                                ivTitleStatus.setImageResource(R.drawable.ic_date_later)
                                tvTitle.text = context.getString(R.string.later)
                                tvTitle.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.statusOutOfDate
                                    )
                                )
                                rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_red)
                            }
                        } else {
                            // With no end date, the card gets black text and the complete look.
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.textBlack
                                )
                            )
                            ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                            tvTitle.text = context.getString(R.string.complete)
                            rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                        }
                    }
                }

                // set ảnh đính kèm
                val ivImage = dragView.findViewById<RoundedImageView>(R.id.ivImage)
                // A null imageAttachmentID hides the image. Otherwise Glide loads it, and
                // ImageLoadListener hides the view if the load fails.
                if (task.imageAttachmentID == null) {
                    ivImage.visibility = View.GONE
                } else {
                    ivImage.visibility = View.VISIBLE
                    Glide.with(context).load(MISACommon.getLinkImage(task.imageAttachmentID))
                        .listener(ImageLoadListener(ivImage)).into(ivImage)
                }

                //tag
                var listTag: MutableList<TagKanBan>? = mutableListOf()
                // Tags come from the task's tags JSON. When tags is null the list stays empty and
                // the flexbox is only cleared, and removeAllViews removes chips left from an
                // earlier bind.
                if (task.tags != null) listTag =
                    MISACommon.convertJsonToList<TagKanBan>(
                        task.tags!!,
                        object : TypeToken<ArrayList<TagKanBan>>() {}.type
                    )
                flexboxTag.setFlexDirection(FlexDirection.ROW)
                flexboxTag.removeAllViews()
                listTag?.forEach {
                    val layoutItem =
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_tag, null)
                    val tagName: TextView = layoutItem.findViewById(R.id.tvTag)
                    val cardTag: CardView = layoutItem.findViewById(R.id.cardTag)
                    tagName.text = it.tagName
                    // On API 22 and below, every tag gets a random colour from colorPickerColors.
                    // From API 23 on, the tag's own tagColor is used, and a null or unreadable
                    // colour falls back to the random one, so such a tag can change colour between
                    // drags.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        tagName.setTextColor(Color.WHITE)
                        val androidColors: IntArray =
                            context.resources.getIntArray(R.array.colorPickerColors)
                        val randomAndroidColor: Int =
                            androidColors[Random().nextInt(androidColors.size)]
                        cardTag.setCardBackgroundColor(randomAndroidColor)
                    } else {
                        val androidColors: IntArray =
                            context.resources.getIntArray(R.array.colorPickerColors)
                        val randomAndroidColor: Int =
                            androidColors[Random().nextInt(androidColors.size)]
                        tagName.setTextColor(Color.WHITE)
                        try {
                            cardTag.setCardBackgroundColor(if (it.tagColor != null) Color.parseColor(it.tagColor) else randomAndroidColor)
                        } catch (e: java.lang.IllegalArgumentException) {
                            cardTag.setCardBackgroundColor(randomAndroidColor)
                        }
                    }
                    flexboxTag.addView(layoutItem)
                }

                val ivApproval = dragView.findViewById<AppCompatImageView>(R.id.ivApproval)
                val tvApproval = dragView.findViewById<TextView>(R.id.tvApproval)
                // The approval icon and colour are set only when sumPeople is above 0. Done and
                // not rejected gives the accept icon in green, done and rejected gives the reject
                // icon in red, and anything else gives the neutral icon in gray. A null isReject
                // or isDone throws at !!, the catch logs it, and the approval copy below is
                // skipped.
                if (task.getApprovalsDetailJson() != null) {
                    val approvalsDetailEntity = task.getApprovalsDetailJson()
                    val sumPeople = approvalsDetailEntity?.sumPeople ?: 0
                    val isReject = approvalsDetailEntity!!.isReject!!
                    val isDone = approvalsDetailEntity.isDone!!
                    if (sumPeople > 0) {
                        when {
                            isDone && !isReject -> {
                                Glide.with(context).load(R.drawable.ic_approval_accept)
                                    .into(ivApproval)
                                tvApproval.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.primaryTextGreen
                                    )
                                )
                            }
                            isDone && isReject -> {
                                Glide.with(context).load(R.drawable.ic_approval_reject)
                                    .into(ivApproval)

                                tvApproval.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.textRed
                                    )
                                )
                            }
                            else -> {
                                Glide.with(context).load(R.drawable.ic_approval_normal)
                                    .into(ivApproval)
                                tvApproval.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.textGray
                                    )
                                )
                            }
                        }
                    }
                }

                // Approval text and visibility are still taken from the pressed card, so both
                // cards match even when the block above set nothing.
                tvApproval.text = clickedView.findViewById<TextView>(R.id.tvApproval).text
                tvApproval.visibility = clickedView.findViewById<TextView>(R.id.tvApproval).visibility
                ivApproval.visibility = clickedView.findViewById<AppCompatImageView>(R.id.ivApproval).visibility
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Sizes the drag card so its content area matches the pressed card, by adding the padding
         * differences to the pressed card's measured size. For example, drag padding of 20 per
         * side against 8 gives offsets of 12, so a 300 px wide card becomes 300 + 12 + 12 = 324
         * px. The view is then measured EXACTLY at that size.
         */
        override fun onMeasureDragView(clickedView: View, dragView: View) {
            try {
                val dragCard = dragView.findViewById<CardView>(R.id.card)
                val card = clickedView.findViewById<CardView>(R.id.card)
                val dragCardBottomOffset =
                    dragCard.paddingBottom - card.paddingBottom
                val dragCardTopOffset = dragCard.paddingTop - card.paddingTop
                val dragCardRightOffset =
                    dragCard.paddingRight - card.paddingRight
                val dragCardLeftOffset = dragCard.paddingLeft - card.paddingLeft
                val width =
                    dragCardLeftOffset + dragCardRightOffset + clickedView.measuredWidth
                val height =
                    dragCardTopOffset + dragCardBottomOffset + clickedView.measuredHeight
                dragView.layoutParams = FrameLayout.LayoutParams(width, height)
                val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                dragView.measure(widthSpec, heightSpec)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Raises the drag card's elevation from its current value to 40 over 250 ms.
         * ObjectAnimator resolves the "CardElevation" property to CardView's setCardElevation.
         */
        override fun onStartDragAnimation(dragView: View) {
            try {
                val dragCard = dragView.findViewById<CardView>(R.id.card)
                val anim: ObjectAnimator =
                    ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.cardElevation, 40f)
                anim.interpolator = DecelerateInterpolator()
                anim.duration = 250L
                anim.start()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Lowers the elevation to a fixed 6 over 250 ms when the card is released, not back to the
         * pressed card's original value.
         */
        override fun onEndDragAnimation(dragView: View) {
            try {
                val dragCard = dragView.findViewById<CardView>(R.id.card)
                val anim: ObjectAnimator =
                    ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.cardElevation, 6f)
                anim.interpolator = DecelerateInterpolator()
                anim.duration = 250L
                anim.start()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    class ColumnDragItem(context: Context, layoutId: Int) :
        DragItem(context, layoutId) {
        /**
         * Builds the preview for a dragged column. clickedView must be the column's LinearLayout,
         * with the header at child 0 and the RecyclerView at child 1; any other structure throws
         * and the catch logs it. The header title, colour and count are copied, then one
         * column_item is inflated for each card view currently attached, so the preview shows only
         * the cards that were visible.
         */
        override fun onBindDragView(clickedView: View, dragView: View) {
            try {
                val linearLayout = clickedView as LinearLayout
                val viewhead = linearLayout.getChildAt(0)
                val recycleview = linearLayout.getChildAt(1) as RecyclerView
                val dragHeader: CardView = dragView.findViewById(R.id.drag_header)
                val dragScrollView: ScrollView = dragView.findViewById(R.id.drag_scroll_view)
                val dragList = dragView.findViewById<LinearLayout>(R.id.drag_list)
                val bg = linearLayout.background
                // Backgrounds are reused from the column, not copied, and only when present.
                if (bg != null) {
                    ViewCompat.setBackground(dragView, bg)
                }
                val bgList = recycleview.background
                if (bgList != null) ViewCompat.setBackground(dragList, bgList)
                // Removes card views left from an earlier bind before the new ones are added.
                dragList.removeAllViews()
                var i = 0
                val titleHeader = dragHeader.findViewById<TextView>(R.id.text)
                val title = viewhead.findViewById<TextView>(R.id.text)
                val tvCountItem = dragHeader.findViewById<TextView>(R.id.item_count)
                titleHeader.text = title.text
                titleHeader.setTextColor(title.currentTextColor)
                tvCountItem.text = viewhead.findViewById<TextView>(R.id.item_count).text
                val itemCount = recycleview.childCount
                while (i < itemCount) {

                    //view head
                    val item: View =
                        View.inflate(dragView.context, R.layout.column_item, null)

                    item.findViewById<TextView>(R.id.text).text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.text)
                            .text
                    // Each card's task is read from the tag on its tvTitleTask. If the adapter has
                    // not set that tag, the cast throws.
                    val taskItem = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvTitleTask)
                        .tag as TaskDetailEntity
                    item.findViewById<TextView>(R.id.text).setTextColor(
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.text)
                            .textColors
                    )

                    // view body

                    val title2 = item.findViewById<TextView>(R.id.tvTitleTask)
                    val subTitle = item.findViewById<TextView>(R.id.tvChoosePerson)
                    val subTitle2 = item.findViewById<TextView>(R.id.tvChooseCalendar)
                    val attachment = item.findViewById<RoundedImageView>(R.id.ivImage)
                    val countChildTask = item.findViewById<TextView>(R.id.tvChildTask)
                    val ivChildTask = item.findViewById<AppCompatImageView>(R.id.ivChildTask)
                    val commentQuantity = item.findViewById<TextView>(R.id.tvCommentQuantity)
                    val ivCommentQuantity = item.findViewById<AppCompatImageView>(R.id.ivCommentQuantity)
                    val progressQuantity = item.findViewById<TextView>(R.id.tvProgressQuantity)
                    val ivProgressQuantity = item.findViewById<AppCompatImageView>(R.id.ivProgressQuantity)
                    attachment.visibility = recycleview.getChildAt(i).findViewById<RoundedImageView>(R.id.ivImage).visibility
                    item.findViewById<RelativeLayout>(R.id.rlStatus).visibility =
                        recycleview.getChildAt(i).findViewById<RelativeLayout>(R.id.rlStatus).visibility

                    title2.text = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvTitleTask).text
                    // gạch ngang tiêu đề
                    title2.paintFlags = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvTitleTask)
                        .paintFlags
                    subTitle.text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChoosePerson)
                            .text
                    subTitle2.text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChooseCalendar)
                            .text
                    subTitle2.setTextColor(
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChooseCalendar)
                            .currentTextColor
                    )
                    val linearLayout = item.findViewById<LinearLayout>(R.id.lnComment)
                    linearLayout.visibility =
                        recycleview.getChildAt(i).findViewById<LinearLayout>(R.id.lnComment).visibility
                    val parentCommentQuantity =
                        recycleview.getChildAt(i).findViewById<AppCompatImageView>(R.id.ivCommentQuantity)
                    ivCommentQuantity.visibility = parentCommentQuantity.visibility
                    val parentProcessQuantity =
                        recycleview.getChildAt(i).findViewById<AppCompatImageView>(R.id.ivProgressQuantity)
                    ivProgressQuantity.visibility = parentProcessQuantity.visibility
                    val parentChildTask = recycleview.getChildAt(i).findViewById<AppCompatImageView>(R.id.ivChildTask)
                    ivChildTask.visibility = parentChildTask.visibility
                    commentQuantity.visibility = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvCommentQuantity).visibility
                    progressQuantity.visibility = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvProgressQuantity).visibility
                    countChildTask.visibility = recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChildTask).visibility
                    countChildTask.text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChildTask)
                            .text
                    commentQuantity.text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvCommentQuantity)
                            .text
                    progressQuantity.text =
                        recycleview.getChildAt(i).findViewById<TextView>(R.id.tvProgressQuantity)
                            .text

                    val avatar =
                        recycleview.getChildAt(i).findViewById<AvatarView>(R.id.ivChoosePerson)

                    val tvChoosePerson = item.findViewById<AvatarView>(R.id.ivChoosePerson)
                    // The avatar here is requested at 100 by 100 with isScale=false, smaller than
                    // the single-card preview's 500.
                    val avatarID = avatar.tag
                    if (avatarID != null) {
                        val url =
                            ServiceRetrofit.baseUrl + "/APIS/PlatformAPI/api/Avatar?avatarID=" + avatarID + "&isScale=false&height=100&width=100"

                        tvChoosePerson.setAvatarFromUrl(url).setTextAvatar(
                            recycleview.getChildAt(i).findViewById<TextView>(R.id.tvChoosePerson).text.toString(),
                            R.color.orangeTag
                        )
                    } else {
                        tvChoosePerson.setImageResource(R.drawable.ic_select_assignto)
                    }

                    //Trạng thái
                    val ivTitleStatus = item.findViewById<AppCompatImageView>(R.id.ivTitleStatus)
                    val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                    val rlTaskStatus = item.findViewById<RelativeLayout>(R.id.rlStatus)
                    // Unlike MyDragItem, the status row here is shown only for DONE, for OUT_DATE,
                    // or when the end day has already passed. Cards due today or later keep it
                    // hidden. Texts and colours come from TMSApplication.mInstance, not from the
                    // view's context.
                    val status = taskItem.status ?: 0
                    rlTaskStatus.visibility =
                        if (status == TaskStatusEnum.DONE.codeInt || status == TaskStatusEnum.OUT_DATE.codeInt) View.VISIBLE else View.GONE
                    when {
                        status ==
                                TaskStatusEnum.DONE.codeInt -> {
                            ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                            tvTitle.text = TMSApplication.mInstance.getString(R.string.complete)
                            rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    TMSApplication.mInstance,
                                    R.color.primaryTextGreen
                                )
                            )
                        }
                        status == TaskStatusEnum.OUT_DATE.codeInt -> {
                            ivTitleStatus.setImageResource(R.drawable.ic_date_later)
                            tvTitle.text = TMSApplication.mInstance.getString(R.string.later)
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    TMSApplication.mInstance,
                                    R.color.redTag
                                )
                            )
                            rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_orange)
                        }
                        else -> {
                            // Days are compared as yyyyMMdd numbers, as in MyDragItem. There is no
                            // hour check here, so a task due later today gets the "due" look, with
                            // its row hidden.
                            if (taskItem.endDate != null) {
                                val dateNow =
                                    DateTimeUtils.convertDateToString(
                                        Calendar.getInstance().time,
                                        "yyyyMMdd"
                                    ).toInt()
                                val endDate = DateTimeUtils.convertDateTime(taskItem.endDate, "yyyyMMdd").toInt()

                                if (dateNow < endDate) {
                                    tvTitle.setTextColor(
                                        ContextCompat.getColor(
                                            TMSApplication.mInstance,
                                            R.color.textBlack
                                        )
                                    )
                                    ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                                    tvTitle.text = TMSApplication.mInstance.getString(R.string.complete)
                                    rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                                    rlTaskStatus.visibility = View.GONE
                                } else if (dateNow == endDate) {
                                    ivTitleStatus.setImageResource(R.drawable.ic_date_selected)
                                    tvTitle.text = TMSApplication.mInstance.getString(R.string.due)
                                    tvTitle.setTextColor(
                                        ContextCompat.getColor(
                                            TMSApplication.mInstance,
                                            R.color.orangeTag
                                        )
                                    )
                                    rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_orange)
                                    rlTaskStatus.visibility = View.GONE
                                } else {
                                    ivTitleStatus.setImageResource(R.drawable.ic_date_later)
                                    tvTitle.text = TMSApplication.mInstance.getString(R.string.later)
                                    tvTitle.setTextColor(
                                        ContextCompat.getColor(
                                            TMSApplication.mInstance,
                                            R.color.redTag
                                        )
                                    )
                                    rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban_red)
                                    rlTaskStatus.visibility = View.VISIBLE
                                }
                            } else {
                                tvTitle.setTextColor(
                                    ContextCompat.getColor(
                                        TMSApplication.mInstance,
                                        R.color.textBlack
                                    )
                                )
                                ivTitleStatus.setImageResource(R.drawable.ic_complete_kanban)
                                tvTitle.text = TMSApplication.mInstance.getString(R.string.complete)
                                rlTaskStatus.setBackgroundResource(R.drawable.border_top_title_kanban)
                            }
                        }
                    }

                    dragList.addView(item)
                    // The first card's top is 0, or negative when it is partly scrolled off.
                    // Scrolling the preview by minus that value lines the copies up with the
                    // column; a top of -40 gives scrollY 40.
                    if (i == 0) {
                        dragScrollView.scrollY = -recycleview.getChildAt(i).top
                    }
                    i++
                }
                // Pivot at the top centre, so the 0.9 scale used during a drag shrinks the column
                // toward its top edge.
                dragView.pivotY = 0f
                dragView.pivotX = (clickedView.getMeasuredWidth() / 2).toFloat()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Turns off snap-to-touch, so the column preview keeps its offset under the finger instead
         * of jumping to it.
         */
        init {
            try {
                setSnapToTouch(false)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Brings the preview back to full scale after the library's own end animation has started.
         */
        override fun onEndDragAnimation(dragView: View) {
            super.onEndDragAnimation(dragView)
            try {
                dragView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Shrinks the column preview to 90 percent while it is dragged.
         */
        override fun onStartDragAnimation(dragView: View) {
            super.onStartDragAnimation(dragView)
            try {
                dragView.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .start()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

    }


    /**
     * Receives an add-column request posted elsewhere, hides the loading dialog and passes the
     * body to the presenter. The result comes back in onSuccessAddColumnKanBan or
     * onFailAddColumnKanBan.
     */
    @Subscribe
    fun OnAddColumnKanBanEvent(body: AddColumnKanBanEvent) {
        try {
            hideDialogLoading()
            callServiceAddColumn(body.body)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Multi-assignee tasks, child tasks and any case not listed reload the board. Approval tasks
     * are inserted locally instead: a top-level task goes to row 0 of the column whose kanbanID
     * matches, while a task with a parentID changes nothing.
     */
    @Subscribe
    fun OnAddTaskSuccessEvent(addTaskSuccess: OnAddTaskSuccess) {
        try {
            when {
                addTaskSuccess.isMultiAssignee -> {
                    getData()
                }
                addTaskSuccess.isTaskChild -> {
                    getData()
                }
                addTaskSuccess.isApproval -> {
                    val size = listKanBan.size
                    var index = 0
                    while (true) {
                        // Columns are scanned in listKanBan order, which equals board order, so a
                        // matching index can be used directly with BoardView.
                        if (listKanBan[index].kanbanID == addTaskSuccess.entity.kanbanID) {
                            if (addTaskSuccess.entity.parentID == null) {
                                requireView().findViewById<BoardView>(R.id.mBoardView)
                                    .getAdapter(index)
                                    .addItem(
                                        0,
                                        Pair(sCreatedItems++.toLong(), addTaskSuccess.entity)
                                    )

                                requireView().findViewById<BoardView>(R.id.mBoardView)
                                    .getAdapter(index)
                                    .notifyDataSetChanged()

                                val tvItemCount = requireView().findViewById<BoardView>(R.id.mBoardView)
                                    .getHeaderView(index)
                                    .findViewById<TextView>(R.id.item_count)
                                // The header count becomes the number of card views attached to
                                // the column's RecyclerView, plus one. For example, 5 attached
                                // views give "(6)". This counts views, not the server total used
                                // when the column was built.
                                val count =
                                    requireView().findViewById<BoardView>(R.id.mBoardView)
                                        .getRecyclerView(index).childCount + 1
                                tvItemCount.text = "($count)"
                            }
                            break
                        } else {
                            if (index == size)
                                break
                            index++
                        }
                    }
                }
                else -> {
                    getData()
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    @Subscribe
    fun OnFilterImplementerAndRelate(relate: FilterImplementerAndRelate) {
        try {
            // Finds the task by taskID in the loaded columns, taking the first match in board
            // order. It replaces the task's related people with the event's list and sends them to
            // the presenter. If no loaded task matches, the handler returns without doing
            // anything.
            val task = listKanBan.flatMap { it.tasks ?: arrayListOf() }.firstOrNull { it.taskID == relate.taskID } ?: return
            task.peopleRelate = relate.listMember
            mPresenter.updateRelatePeople(task)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Applies an advanced filter: it stores the filter, marks the board as filtered, shows the
     * loading dialog and requests project data with the shimmer on. The custom conditions are
     * taken from the event's list, while getData later rebuilds them from currentFilter.
     */
    @Subscribe
    fun OnFilterImplementerKanban(implementer: FilterImplementerKanban) {
        try {
            currentFilter = implementer.currentFilter
            isFilter = true
            showDialogLoading()
            val bodyParamFilter = MISACommon.bodyParamFilter(
                false,
                project.projectID,
                currentFilter, isFilter = isFilter
            )


            // One CustomFieldFilterParam is made per condition, carrying ID, name, data type and
            // operator. The data type decides which value fields are filled below.
            var customFieldFilter = ArrayList<CustomFieldFilterParam>()
            implementer.customFieldFilterList?.forEach {
                val customFieldFilterItem = CustomFieldFilterParam(
                    it?.customFieldID,
                    it?.customFieldName,
                    it?.dataType,
                    it?.condition?.operator
                )

                when (it?.dataType) {
                    // Organization fields send, as their value, a JSON array of unit ID and name
                    // pairs.
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        val listOrganizationUnit = arrayListOf<OrganizationFilterEntity>()
                        it.organizationList?.forEach { organizationItem ->
                            listOrganizationUnit.add(
                                OrganizationFilterEntity(
                                    organizationItem.organizationUnitID,
                                    organizationItem.organizationUnitName
                                )
                            )
                        }
                        customFieldFilterItem.value = Gson().toJson(listOrganizationUnit)
                    }
                    // Date fields send fromDate, and toDate only for a FROM_TO_DATE condition. Any
                    // other condition sends toDate as null.
                    EnumCustomFieldDataType.DATE.value -> {
                        if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                            customFieldFilterItem.fromDate = it.fromDate
                            customFieldFilterItem.toDate = it.toDate
                        } else {
                            customFieldFilterItem.fromDate = it.fromDate
                            customFieldFilterItem.toDate = null
                        }
                    }
                    else -> {
                        // All other types send filterValue unchanged.
                        customFieldFilterItem.value = it?.filterValue
                    }
                }

                customFieldFilter.add(customFieldFilterItem)
            }

            // The quick filter value and the custom conditions are sent together in customParam.
            bodyParamFilter.customParam = CustomParam(selectFilter.value, customFieldFilter)

            mPresenter.getProjectData(bodyParamFilter, project.projectID!!, true)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Reloads the board with the shimmer when a column deletion is announced from elsewhere.
     */
    @Subscribe
    fun ReloadDeleteKanban(deleteKanban: ReloadDeleteKanban) {
        getData(true)
    }

    /**
     * Reloads the board with the current quick filter, the stored advanced filter and its custom
     * conditions, built the same way as in OnFilterImplementerKanban. The response arrives in
     * onSuccessGetProjectData, which rebuilds every column. isShowShimmer is only passed on to the
     * presenter.
     */
    fun getData(isShowShimmer: Boolean = false) {
        try {
            val bodyParamFilter = MISACommon.bodyParamFilter(
                false,
                project.projectID,
                currentFilter, isFilter = isFilter
            )

            var customFieldFilter = ArrayList<CustomFieldFilterParam>()
            currentFilter?.customFieldFilter?.forEach {
                val customFieldFilterItem = CustomFieldFilterParam(
                    it?.customFieldID,
                    it?.customFieldName,
                    it?.dataType,
                    it?.condition?.operator
                )

                when (it?.dataType) {
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        val listOrganizationUnit = arrayListOf<OrganizationFilterEntity>()
                        it.organizationList?.forEach { organizationItem ->
                            listOrganizationUnit.add(
                                OrganizationFilterEntity(
                                    organizationItem.organizationUnitID,
                                    organizationItem.organizationUnitName
                                )
                            )
                        }
                        customFieldFilterItem.value = Gson().toJson(listOrganizationUnit)
                    }
                    EnumCustomFieldDataType.DATE.value -> {
                        if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                            customFieldFilterItem.fromDate = it.fromDate
                            customFieldFilterItem.toDate = it.toDate
                        } else {
                            customFieldFilterItem.fromDate = it.fromDate
                            customFieldFilterItem.toDate = null
                        }
                    }
                    else -> {
                        customFieldFilterItem.value = it?.filterValue
                    }
                }

                customFieldFilter.add(customFieldFilterItem)
            }

            bodyParamFilter.customParam = CustomParam(selectFilter.value, customFieldFilter)
            mPresenter.getProjectData(bodyParamFilter, project.projectID!!, isShowShimmer)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Tints the filter button white when USING_BACKGROUND is on, which is also the default, and
     * black otherwise. It then sets up the board and starts the first load with the shimmer.
     */
    override fun initView(view: View) {
        try {
            if (MISACache.getInstance().getBoolean("USING_BACKGROUND", true)) {
                requireView().findViewById<AppCompatImageView>(R.id.ivFilter)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
                requireView().findViewById<AppCompatTextView>(R.id.tvFilter)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.ivFilter)
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.textBlack))
                requireView().findViewById<AppCompatTextView>(R.id.tvFilter)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
            }
            initViewKanban()
            getData(true)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Restores this project's saved quick and advanced filters, asks the presenter for the
     * automation lock setting, wires the filter sheet and configures the BoardView with its drop
     * listener and drop rules. initView calls it before the first getData, so the restored filters
     * are part of the first request.
     */
    fun initViewKanban() {
        try {

            // The cached list holds entries per project. When several entries match, the last one
            // wins, because the loop does not stop at the first.
            if (!AppPreferences.getString("CACHE_FILTER_KANBAN_TASK")
                    .isNullOrEmpty()
            ) {
                val listProjectFilter = AppPreferences.getString("CACHE_FILTER_KANBAN_TASK")?.let {
                    MISACommon.convertJsonToList<CacheFilterKanban>(
                        it,
                        object : TypeToken<ArrayList<CacheFilterKanban>>() {}.type
                    )
                } ?: arrayListOf()

                listProject = listProjectFilter
                listProjectFilter.forEach {
                    // A cached entry with a null filter restores NONE.
                    if (it.projectID == project.projectID) {
                        selectFilter = it.filter ?: EFilterList.NONE
                    }
                }
            }
            // The label shows the restored quick filter before any data arrives.
            requireView().findViewById<AppCompatTextView>(R.id.tvFilter)
                .text = selectFilter.getTitle(mActivity)
            //get AutomationLockSetting
            mPresenter.getAutomationLockSetting(project.projectID)

            // A missing or empty CACHE_FILTER_KANBAN leaves currentFilter unchanged. Here too the
            // last matching entry is kept.
            val listFilter = AppPreferences.getString("CACHE_FILTER_KANBAN")?.let {
                MISACommon.convertJsonToList<CacheFilterProjectEntity>(
                    it,
                    object : TypeToken<ArrayList<CacheFilterProjectEntity>>() {}.type
                )
            } ?: arrayListOf()
            if (listFilter.isNotEmpty()) {
                listFilter.forEach {
                    if (project.projectID == it.projectId) {
                        currentFilter = it
                    }
                }
            }
            val lnFilter = requireView().findViewById<LinearLayout>(R.id.lnFilter)
            lnFilter.onClick {
                val listBottomSheetFilter =
                    FilterListBottomSheet(
                        selectFilter,
                        object : FilterSelectHandler {
                            // When a filter is chosen, the label and this project's cached entry
                            // are updated, the list is saved and the board reloads with the
                            // shimmer. If listProject has no entry for this project yet, nothing
                            // is stored for it, and the choice lasts only while this fragment
                            // exists.
                            override fun selectFilter(type: EFilterList) {
                                selectFilter = type
                                requireView().findViewById<AppCompatTextView>(R.id.tvFilter)
                                    .text = type.getTitle(mActivity)
                                listProject.forEach {
                                    if (it.projectID == project.projectID) {
                                        it.filter = type
                                    }
                                }
                                // Choosing NONE passes currentFilter to
                                // MISACommon.setCacheNoneFilter. Any other choice clears its
                                // filterName instead.
                                if (selectFilter == EFilterList.NONE) MISACommon.setCacheNoneFilter(
                                    currentFilter
                                )
                                else currentFilter?.filterName = null
                                AppPreferences.setString(
                                    "CACHE_FILTER_KANBAN_TASK",
                                    MISACommon.convertObjectToJson(
                                        listProject
                                    )
                                )
                                getData(true)

                            }
                        }, true
                    )
                listBottomSheetFilter.show(
                    parentFragmentManager,
                    FilterListBottomSheet::class.java.simpleName
                )
            }
            // Each column is as wide as the cached screen width minus _30sdp, so one column almost
            // fills the screen. Snapping centres a column when scrolling or dragging, but not in
            // landscape.
            requireView().findViewById<BoardView>(R.id.mBoardView).setColumnWidth(
                AppPreferences.getInt(
                    "CACHE_SCREEN_WIDTH"
                ) - mActivity.resources.getDimensionPixelOffset(
                    R.dimen._30sdp
                )
            )
            requireView().findViewById<BoardView>(R.id.mBoardView).setSnapToColumnsWhenScrolling(true)
            requireView().findViewById<BoardView>(R.id.mBoardView).setSnapToColumnWhenDragging(true)
            requireView().findViewById<BoardView>(R.id.mBoardView).setColumnSpacing(8)
            requireView().findViewById<BoardView>(R.id.mBoardView).setSnapDragItemToTouch(true)
            requireView().findViewById<BoardView>(R.id.mBoardView).setSnapToColumnInLandscape(false)
            requireView().findViewById<BoardView>(R.id.mBoardView)
                .setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER)
            requireView().findViewById<BoardView>(R.id.mBoardView)
                .setBoardListener(object : BoardView.BoardListener {
                    override fun onItemDragStarted(column: Int, row: Int) {
                    }

                    // Runs when a card is dropped and turns the move into a server update. A drop
                    // inside one column sends a new order, and a drop into another column sends
                    // the new column.
                    override fun onItemDragEnded(
                        fromColumn: Int,
                        fromRow: Int,
                        toColumn: Int,
                        toRow: Int,
                    ) {
                        try {
                            // Within one column, the new order is sent as the task ID with fromRow
                            // and toRow. The task is read at toColumn/toRow because the library
                            // has already moved the item there.
                            if (fromColumn == toColumn) {
                                val taskDetail =
                                    (requireView().findViewById<BoardView>(R.id.mBoardView)
                                        .getAdapter(toColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second
                                val item = OrderInColumnParam(
                                    taskDetail?.taskID,
                                    fromRow,
                                    toRow
                                )
                                // When automation lock is on, the moved task is checked, and a
                                // toast appears when the rule does not allow the change.
                                if (isAutomationLock) {
                                    val dataObject = TaskDetailResponse(
                                        taskData = taskDetail,
                                        projectCustomField = arrayListOf(),
                                        taskChilds = arrayListOf()
                                    )

                                    if (isAutomationLock && !MISACommon.checkAutomationLock(
                                            context,
                                            mPresenter.automationLockEntity,
                                            dataObject,
                                            false
                                        )
                                    ) {
                                        showToastError(getString(R.string.no_permission_update_for_kanban))
                                    }
                                }

                                mPresenter.updateOrderInColumn(item)
                            } else {
                                // Across columns, the task is moved to
                                // listKanBan[toColumn].kanbanID. The presenter also gets both
                                // column indices, so onSuccessUpdateKanBanForTask can refresh both
                                // headers.
                                if (fromColumn != toColumn || fromRow != toRow) {
                                    val taskDetail =
                                        (requireView().findViewById<BoardView>(R.id.mBoardView)
                                            .getAdapter(toColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second
                                    mPresenter.updateKanBanForTask(
                                        taskDetail?.taskID,
                                        listKanBan[toColumn].kanbanID,
                                        toRow,
                                        toColumn,
                                        fromColumn
                                    )
                                }
                            }
                        } catch (ex: Exception) {
                            MISACommon.handleException(ex)
                        }
                    }

                    override fun onColumnDragStarted(position: Int) {}
                    override fun onColumnDragEnded(position: Int) {}
                    override fun onColumnDragChangedPosition(oldPosition: Int, newPosition: Int) {
                    }

                    override fun onItemChangedColumn(oldColumn: Int, newColumn: Int) {
                    }

                    override fun onFocusedColumnChanged(oldColumn: Int, newColumn: Int) {
                    }

                    override fun onItemChangedPosition(
                        oldColumn: Int,
                        oldRow: Int,
                        newColumn: Int,
                        newRow: Int,
                    ) {
                    }
                })

            requireView().findViewById<BoardView>(R.id.mBoardView)
                .setBoardCallback(object : BoardView.BoardCallback {
                    // Any card can be picked up; the limits apply only when it is dropped.
                    override fun canDragItemAtPosition(column: Int, dragPosition: Int): Boolean {
                        return true
                    }

                    // Users with ViewReportDepartmentProject on this project cannot drop into the
                    // last board column, which is the add-column placeholder when resetBoard
                    // appended one. Other drops are allowed unless automation lock is on. In that
                    // case the dragged task, read at oldColumn/oldRow before it moves, must pass
                    // MISACommon.checkAutomationLock.
                    override fun canDropItemAtPosition(
                        oldColumn: Int,
                        oldRow: Int,
                        newColumn: Int,
                        newRow: Int,
                    ): Boolean {
                        return if (MISACommon.hasProjectPermission(
                                project.projectID,
                                ProjectPermissionEnum.ViewReportDepartmentProject
                            ) && newColumn == (requireView().findViewById<BoardView>(R.id.mBoardView).columnCount - 1)
                        ) {
                            false
                        } else {
                            if (!isAutomationLock) return true
                            else {

                                val taskDetailResponse =
                                    (requireView().findViewById<BoardView>(R.id.mBoardView)
                                        .getAdapter(oldColumn).itemList[oldRow] as Pair<Long, TaskDetailEntity>).second

                                val dataObject = TaskDetailResponse(
                                    taskData = taskDetailResponse,
                                    projectCustomField = arrayListOf(),
                                    taskChilds = arrayListOf()
                                )

                                MISACommon.checkAutomationLock(
                                    context,
                                    mPresenter.automationLockEntity,
                                    dataObject,
                                    false
                                )
                            }
                        }
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Registers for EventBus events while attached, and onDetach unregisters. Events posted while
     * the fragment is detached are not received.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    /**
     * A task detail update from any screen reloads the board without the shimmer.
     */
    @Subscribe
    fun onChangeUpdateTaskDetail(event: TaskDetailUpdateEvent) {
        try {
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the server's delete error as a toast. A null error shows nothing.
     */
    override fun onErrorDeleteKanBan(error: String?) {
        error?.let {
            try {
                MISACommon.showToastError(mActivity, it, 0)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    /**
     * Hides the loading dialog and shows the error if there is one. The board is left unchanged.
     */
    override fun onFailAddColumnKanBan(error: String?) {
        try {
            hideDialogLoading()
            error?.let { MISACommon.showToastError(mActivity, it, 0) }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Even when editing fails, ReloadProjectEvent is posted so the project screen reloads. The
     * board itself is not rebuilt here.
     */
    override fun onFailEditColumnKanBan(error: String?) {
        try {
            EventBus.getDefault().post(ReloadProjectEvent())
            hideDialogLoading()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Only hides the loading dialog; the board keeps its previous columns.
     */
    override fun onFailGetProjectData(error: String?) {
        try {
            hideDialogLoading()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onFailTaskSortOrderOutKanban(error: String?) {
        error?.let { MISACommon.showToastError(mActivity, it, 0) }
    }

    /**
     * Only the error is shown; the dropped card is not moved back here.
     */
    override fun onFailUpdateOrderInColumn(error: String?) {
        error?.let {
            try {
                MISACommon.showToastError(mActivity, it, 0)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    /**
     * Hides the loading dialog so it does not stay open after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        hideDialogLoading()
    }

    /**
     * After a column is added, the project screen is told to reload, the board is cleared and data
     * is fetched again without the shimmer.
     */
    override fun onSuccessAddColumnKanBan(data: DataAddColumnEntity?) {
        try {
            EventBus.getDefault().post(ReloadProjectEvent())
            requireView().findViewById<BoardView>(R.id.mBoardView).clearBoard()
            getData()
            hideDialogLoading()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * After a deletion, the board reloads without the shimmer. resetBoard clears the board when
     * the new data arrives.
     */
    override fun onSuccessDeleteKanBan() {
        try {
            EventBus.getDefault().post(ReloadProjectEvent())
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Same as after adding a column, but the reload shows the shimmer.
     */
    override fun onSuccessEditColumnKanBan(data: DataAddColumnEntity?) {
        try {
            EventBus.getDefault().post(ReloadProjectEvent())
            requireView().findViewById<BoardView>(R.id.mBoardView).clearBoard()
            getData(true)
            hideDialogLoading()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A null setting counts as not locked.
     */
    override fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?) {
        this.isAutomationLock = isAutomationLock ?: false
    }

    /**
     * Hides the loading dialog before rebuilding. Both the initial load and the filtered load end
     * here.
     */
    override fun onSuccessGetProjectData(response: DataDetailKanBanProject?) {
        try {
            hideDialogLoading()
            resetBoard(response)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Rebuilds the whole board from a project response. The order matters: the display settings,
     * projectCustomFieldFilter and customFieldDisplaySettingKanban are set before any addColumn
     * call, because addColumn reads them for each card. A null response, or one without columns,
     * leaves listKanBan empty and keeps the previous display settings. The board then shows only
     * the placeholder, and only if the user may edit.
     */
    private fun resetBoard(response: DataDetailKanBanProject?) {
        try {
            val mBoardView = requireView().findViewById<BoardView>(R.id.mBoardView)
            mBoardView.clearBoard()
            // The custom drag previews are passed only in list layout; grid layout passes null for
            // both.
            mBoardView.setCustomDragItem(if (mGridLayout) null else MyDragItem(
                mActivity,
                R.layout.column_item
            ))
            mBoardView.setCustomColumnDragItem(if (mGridLayout) null else ColumnDragItem(
                mActivity,
                R.layout.column_drag_layout
            ))
            listKanBan = arrayListOf()
            if (MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)) {
                isAddColumn = true
            }

            val listKanban: ArrayList<KanbansItem> = arrayListOf()
            requireView().findViewById<BoardView>(R.id.mBoardView).clearBoard()
            //taọ item
            response?.let { it ->
                if (!it.kanbans.isNullOrEmpty()) {
                    // A null settings string is parsed as empty, and a null parse result becomes
                    // an empty list.
                    displaySettingKanbanList = MISACommon.convertJsonToList<DisplaySettingKanban>(
                        it.settingDisplayTask ?: "",
                        object : TypeToken<ArrayList<DisplaySettingKanban>>() {}.type
                    ) ?: arrayListOf()

                    projectCustomFieldFilter = it.projectCustomField

                    customFieldDisplaySettingKanban = displaySettingKanbanList.firstOrNull { displaySettingKanban ->
                        (displaySettingKanban.key == EnumDisplaySettingKanban.TMS_CUSTOM_FIELD_VIEW.key && displaySettingKanban.isCheck)
                    }

                    listKanBan = it.kanbans!!
                    mCheckKanban = checkLenghKanbanColumn(listKanBan)
                    // A column holding 10 or more tasks drops its last one before it is drawn, so
                    // 10 loaded tasks show 9. When that column is scrolled to the end, the
                    // listener asks again from (9 / 10) * 10 = 0, and onSuccessLoadMoreColumn
                    // skips the tasks already present by taskID.
                    listKanBan.forEachIndexed { index, kanBanItem ->
                        if ((kanBanItem.tasks?.size ?: 0) >= 10) kanBanItem.tasks?.removeAt(
                            (kanBanItem.tasks?.size ?: 0) - 1
                        )
                        listKanban.add(kanBanItem)
                        addColumn(kanBanItem, index)
                    }
                }
            }

            if (MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.EditProject)) {
                // The placeholder is an empty KanbansItem with a null columnName. It is added
                // last, with an index equal to the number of real columns, so it never shifts
                // listKanBan's alignment with the board.
                addColumn(KanbansItem(), listKanBan.size)
            }
            // The project's kanbans become this list of drawn columns, and ProjectKanbanEvent
            // shares the same columns with other subscribers.
            project.kanbans = listKanban
            // Scroll listeners are attached only after all columns exist, because they look up
            // each RecyclerView by column index.
            listenerScrollRecyclerview()
            EventBus.getDefault().post(ProjectKanbanEvent(project, listKanBan))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Appends a loaded page to column columnIndex, where null means column 0. Tasks whose taskID
     * is already in that column are skipped, both in the adapter and in listKanBan, so an
     * overlapping page adds nothing twice. If the column's tasks list is null, every task goes to
     * the adapter and none to the model.
     */
    override fun onSuccessLoadMoreColumn(data: ArrayList<TaskDetailEntity>?, columnIndex: Int?) {
        try {
            val mItemArray: ArrayList<Pair<Long, TaskDetailEntity>> = arrayListOf()
            data?.forEach {
                if (listKanBan[columnIndex ?: 0].tasks?.find { subIt -> subIt?.taskID == it.taskID } == null)
                    mItemArray.add(Pair<Long, TaskDetailEntity>(sCreatedItems++.toLong(), it))
            }
            requireView().findViewById<BoardView>(R.id.mBoardView).getAdapter(columnIndex ?: 0).itemList.addAll(mItemArray)
            data?.forEach {
                if (listKanBan[columnIndex ?: 0].tasks?.find { subIt -> subIt?.taskID == it.taskID } == null) {
                    listKanBan[columnIndex ?: 0].tasks?.add(it)
                }
            }
            listKanBan.forEach { item ->
                if ((data?.size ?: 0) >= 10) {
                    val page = item.pageIndex
                    item.pageIndex = (page ?: 1) + 1
                }
                requireView().findViewById<BoardView>(R.id.mBoardView).getAdapter(columnIndex ?: 0).notifyDataSetChanged()
            }


        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onSuccessTaskSortOrderOutKanban(data: Any?) {
    }

    /**
     * Copies the server's version of the moved task onto the card already at newColumn/toRow,
     * including status, assignee, tags, approvals, child counts and dates. The card object stays
     * the same, so its key and position do not change. Both adapters then redraw, and the project
     * screen is told to reload.
     */
    override fun onSuccessUpdateKanBanForTask(
        task: TaskDetailEntity?,
        newColumn: Int,
        toRow: Int,
        oldColumn: Int,
    ) {
        try {
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.taskChilds =
                task?.taskChilds
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.statusEnum =
                task?.statusEnum

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.status =
                task?.status

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.childTasks =
                task?.childTasks

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.Approvals =
                task?.Approvals

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.approvalsDetail =
                task?.approvalsDetail

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.assigneeEmail =
                task?.assigneeEmail

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.assignee =
                task?.assignee

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.assigneeID =
                task?.assigneeID

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.assignerName =
                task?.assignerName

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.tags =
                task?.tags

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.tagIDs =
                task?.tagIDs

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.tagNames =
                task?.tagNames

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.process =
                task?.process

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.commentQuantity =
                task?.commentQuantity

            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.level1ChildTaskQuantity =
                task?.level1ChildTaskQuantity
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.level1ChildTaskCompleteQuantity =
                task?.level1ChildTaskCompleteQuantity
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.finishDate =
                task?.finishDate
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.endDate =
                task?.endDate
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.isSelectEndTime =
                task?.isSelectEndTime
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.isSelectStartTime =
                task?.isSelectStartTime
            (requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).itemList[toRow] as Pair<Long, TaskDetailEntity>).second?.isSelectStartTime =
                task?.isSelectStartTime
            // Headers of both columns show BoardView's item count, which counts loaded cards
            // rather than totalTaskInKanban. An empty column shows no count at all.
            if (requireView().findViewById<BoardView>(R.id.mBoardView).getItemCount(newColumn) > 0) {

                val tvItemCount = requireView().findViewById<BoardView>(R.id.mBoardView)
                    .getHeaderView(newColumn)
                    .findViewById<TextView>(R.id.item_count)
                tvItemCount.text =
                    "(" + requireView().findViewById<BoardView>(R.id.mBoardView).getItemCount(newColumn) + ")"
            } else {
                val tvItemCount = requireView().findViewById<BoardView>(R.id.mBoardView)
                    .getHeaderView(newColumn)
                    .findViewById<TextView>(R.id.item_count)
                tvItemCount.text = ""
            }
            if (requireView().findViewById<BoardView>(R.id.mBoardView).getItemCount(oldColumn) > 0) {

                val tvItemCount = requireView().findViewById<BoardView>(R.id.mBoardView)
                    .getHeaderView(oldColumn)
                    .findViewById<TextView>(R.id.item_count)
                tvItemCount.text =
                    "(" + requireView().findViewById<BoardView>(R.id.mBoardView).getItemCount(oldColumn) + ")"
            } else {
                val tvItemCount = requireView().findViewById<BoardView>(R.id.mBoardView)
                    .getHeaderView(oldColumn)
                    .findViewById<TextView>(R.id.item_count)
                tvItemCount.text = ""
            }

            requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(newColumn).notifyDataSetChanged()
            requireView().findViewById<BoardView>(R.id.mBoardView)
                .getAdapter(oldColumn).notifyDataSetChanged()
            EventBus.getDefault().post(ReloadProjectEvent())

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onSuccessUpdateOrderInColumn(order: Any?) {

    }

    /**
     * The presenter is built with this view and the base class's compositeDisposable.
     */
    override fun getPresenter(): KanBanPresenter {
        return KanBanPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int = R.layout.fragment_kanban
    /**
     * Adds a load-more listener to the RecyclerView of each real column. When a column stops
     * scrolling (state 0, idle) and cannot scroll further down, the next page of 10 tasks is
     * requested with the same filters as getData. The result returns in onSuccessLoadMoreColumn
     * with this column's index.
     */
    private fun listenerScrollRecyclerview() {
        try {
            listKanBan.forEachIndexed { index, kanBanItem ->
                val recyclerView = requireView().findViewById<BoardView>(R.id.mBoardView).getRecyclerView(index)
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (!recyclerView.canScrollVertically(1) && newState == 0) {
                            // Base64.DEFAULT inserts line breaks, so they are removed here to send
                            // the filter as a single line.
                            val filter = Base64.encodeToString(
                                MISACommon.getFilterProjectData(currentFilter, project.projectID), Base64.DEFAULT
                            ).trim().replace("\n", "")

                            val columnDatas = MISACommon.getColumnProjectData(currentFilter)

                            // Paging parameters for the request: a fixed encoded string goes in
                            // the fourth position, and columnDatas holds the columns taken from
                            // the current filter.
                            val pages = ParamPaging(
                                1,
                                -1,
                                filter,
                                "W3sic2VsZWN0b3IiOiJLYW5iYW5Tb3J0T3JkZXIiLCJkZXNjIjpmYWxzZX1d",
                                columnDatas,
                            )
                            // Custom conditions are built the same way as in getData. Without an
                            // advanced filter, an empty list is sent.
                            val customFiletData = currentFilter?.customFieldFilter?.mapTo(ArrayList()) {
                                CustomFieldFilterParam(
                                    it?.customFieldID,
                                    it?.customFieldName,
                                    it?.dataType,
                                    it?.condition?.operator
                                ).apply {
                                    when (it?.dataType) {
                                        EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                                            val listOrganizationUnit = arrayListOf<OrganizationFilterEntity>()
                                            it.organizationList?.forEach { organizationItem ->
                                                listOrganizationUnit.add(
                                                    OrganizationFilterEntity(
                                                        organizationItem.organizationUnitID,
                                                        organizationItem.organizationUnitName
                                                    )
                                                )
                                            }
                                            this.value = Gson().toJson(listOrganizationUnit)
                                        }
                                        EnumCustomFieldDataType.DATE.value -> {
                                            if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                                                this.fromDate = it.fromDate
                                                this.toDate = it.toDate
                                            } else {
                                                this.fromDate = it.fromDate
                                                this.toDate = null
                                            }
                                        }
                                        else -> this.value = it?.filterValue
                                    }
                                }
                            } ?: arrayListOf()
                            pages.customParam = CustomParam(selectFilter.value, customFiletData)

                            // pageIndex is rounded down to a multiple of 10, so 25 loaded tasks
                            // give 20 and 9 give 0. Tasks that are already loaded are filtered out
                            // later by onSuccessLoadMoreColumn.
                            val pageIndex = (kanBanItem.tasks!!.size / 10) * 10
                            val params = BaseParams(pageSize = 10, pageIndex = pageIndex, paging = pages)

                            mPresenter.getTasksforKanban(params, index, project.projectID, kanBanItem.kanbanID)
                        }
                    }
                })
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Receives the implementer picked in the assignee dialog and asks the presenter to assign them
     * with ROLE_ASSIGN, for the card's column index. The callback given to changeMember wraps the
     * returned task. With automation lock on it runs the lock check; otherwise it shows the
     * text_up_conditions_to_task_detail message. A null member does nothing.
     */
    class ImplementerSelectHandler(
        val task: TaskDetailEntity?,
        val kanBanFragment: KanBanFragment,
        val index: Int,
    ) : (Member?) -> Unit {
        override fun invoke(member: Member?) {
            if (member != null)
                kanBanFragment.mPresenter.changeMember(
                    kanBanFragment.project.projectID!!,
                    task?.taskID!!,
                    TaskBusiness.convertMemberToAssignee(member),
                    ROLE_ASSIGN,
                    index,
                    TaskSessionUtils.PAGE_KANBAN
                ) {
                    val dataObject = TaskDetailResponse(
                        taskData = it,
                        projectCustomField = arrayListOf(),
                        taskChilds = arrayListOf()
                    )
                    if (kanBanFragment.isAutomationLock) MISACommon.checkAutomationLock(
                        kanBanFragment.context,
                        kanBanFragment.mPresenter.automationLockEntity,
                        dataObject
                    ) else kanBanFragment.showToastError(
                        kanBanFragment.getString(
                            R.string.text_up_conditions_to_task_detail
                        )
                    )
                }
        }
    }

    /**
     * Posts the related people picked for the task as FilterImplementerAndRelate.
     * OnFilterImplementerAndRelate handles that event by updating the loaded task and the server.
     * A null task posts nothing.
     */
    class RelatePeopleSelectHandler(val task: TaskDetailEntity?) : (ArrayList<Member>?) -> Unit {
        override fun invoke(list: ArrayList<Member>?) {
            if (task != null) {
                EventBus.getDefault()
                    .post(FilterImplementerAndRelate(task.taskID!!, list, task.projectID))
            }
        }

    }

    class CalendarConsumer(
        val fragmentManager: FragmentManager?,
        val task: TaskDetailEntity?,
        val kanBanFragment: KanBanFragment,
        val index: Int,
    ) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {
        /**
         * Turns the date form's result into a TimeRangesEntity and sends it to the presenter for
         * the card's column. A single date is always sent. A range is sent only when both ends
         * parse and the end is strictly after the start.
         */
        override fun invoke(range: RangeDateTimeEntity?, selectType: ESelectDateType) {
            // The date form gives the chosen range; a single date is status 1
            val time = TimeRangesEntity(
                DateTimeUtil.convertDateToString(range?.startDate?.time),
                DateTimeUtil.convertDateToString(range?.endDate?.time)
            )
            val status = if (selectType == ESelectDateType.SINGLE_DATE) 1 else 0
            val startTime = DateTimeUtils.convertStringToDate(
                time?.startDate,
                DateTimeUtils.DATE_TIME_ZONE_FORMAT
            )
            val endTime = DateTimeUtils.convertStringToDate(
                time?.endDate,
                DateTimeUtils.DATE_TIME_ZONE_FORMAT
            )
            // && binds tighter than ||, so this reads as "valid range, or single date". A range
            // whose end equals its start fails this test, its status is 0, and the error_time_end
            // toast appears.
            if (endTime != null && startTime != null && endTime.after(startTime) || status == 1) {
                // The project ID is attached only on this path, before the presenter call.
                time?.projectId = kanBanFragment.project.projectID
                kanBanFragment.mPresenter.changeCalendar(
                    status,
                    time,
                    task?.taskID,
                    index,
                    TaskSessionUtils.PAGE_KANBAN
                ) {
                    val dataObject = TaskDetailResponse(
                        taskData = it,
                        projectCustomField = arrayListOf(),
                        taskChilds = arrayListOf()
                    )
                    if (kanBanFragment.isAutomationLock) MISACommon.checkAutomationLock(
                        kanBanFragment.context,
                        kanBanFragment.mPresenter.automationLockEntity,
                        dataObject
                    ) else kanBanFragment.showToastError(
                        kanBanFragment.getString(
                            R.string.text_up_conditions_to_task_detail
                        )
                    )
                }
            } else if (status == 2) {
                kanBanFragment.mPresenter.changeCalendar(
                    status,
                    time,
                    task?.taskID,
                    index,
                    TaskSessionUtils.PAGE_KANBAN
                ) {
                    val dataObject = TaskDetailResponse(
                        taskData = it,
                        projectCustomField = arrayListOf(),
                        taskChilds = arrayListOf()
                    )
                    if (kanBanFragment.isAutomationLock) MISACommon.checkAutomationLock(
                        kanBanFragment.context,
                        kanBanFragment.mPresenter.automationLockEntity,
                        dataObject
                    ) else kanBanFragment.showToastError(
                        kanBanFragment.getString(
                            R.string.text_up_conditions_to_task_detail
                        )
                    )
                }
            } else
                kanBanFragment.showToastError(kanBanFragment.getString(R.string.error_time_end))
        }

    }

    /**
     * Handles the batch delivery confirmation for the members picked in ImplementAndRelateDialog.
     * The picker dialog is kept so it can show loading after confirm or reappear after cancel.
     */
    class DialogConfirmHandler(
        val kanBanFragment: KanBanFragment,
        val task: TaskDetailEntity?,
        val list: ArrayList<Member>?,
        val dialog: ImplementAndRelateDialog,
    ) : DialogConfimrMessage.HandleDialogConfimrMessageEvents {
        /**
         * onBackPressed closes the confirmation, then the picker shows its loading state and
         * batchDeliveryTask runs for the chosen members. The callback runs the lock check or shows
         * the message on the returned task. A task without an ID sends nothing.
         */
        override fun onConfirmClick() {
            kanBanFragment.activity?.onBackPressed()
            dialog.dialogLoadingVisible = true
            if (task?.taskID != null) {
                kanBanFragment.mPresenter.batchDeliveryTask(
                    task.taskID!!,
                    kanBanFragment.project.projectID!!,
                    list
                ) {
                    val dataObject = TaskDetailResponse(
                        taskData = it,
                        projectCustomField = arrayListOf(),
                        taskChilds = arrayListOf()
                    )
                    if (kanBanFragment.isAutomationLock) MISACommon.checkAutomationLock(
                        kanBanFragment.context,
                        kanBanFragment.mPresenter.automationLockEntity,
                        dataObject
                    ) else kanBanFragment.showToastError(
                        kanBanFragment.getString(
                            R.string.text_up_conditions_to_task_detail
                        )
                    )
                }
            }
        }

        /**
         * Closes the confirmation and shows the picker again, so the user can change the
         * selection.
         */
        override fun onCancelClick() {
            super.onCancelClick()
            kanBanFragment.activity?.onBackPressed()
            dialog.show(kanBanFragment.parentFragmentManager)
        }

    }

    /**
     * Sends the column sheet's results to the presenter: an add body to addColumn, an edit body to
     * editColumn.
     */
    class AddKanBanSaveHandler(private val kanBanFragment: KanBanFragment) :
        (Int) -> Unit, AddKanBanBottomSheet.OnClickSave {
        override fun onClickSave(body: AddColumnParam) {
            kanBanFragment.mPresenter.addColumn(body)
        }

        override fun onClickSave(body: EditColumnParam) {
            kanBanFragment.mPresenter.editColumn(body)
        }

        /**
         * Used as a function, it turns a refID into an add body for this project. When the project
         * has no ID, nothing is sent.
         */
        override fun invoke(refID: Int) {
            val addColumnParam = kanBanFragment.project.projectID?.let { it1 ->
                MISACommon.getAddColumnParam(refID,
                    it1
                )
            }
            if (addColumnParam != null) {
                kanBanFragment.mPresenter.addColumn(addColumnParam)
            }
        }
    }

    /**
     * Opens TaskDetailFragment in a standalone activity, either for the tapped card or for its
     * parent task. It holds no state, so one object serves every column.
     */
    object ItemClickHandler : ItemAdapter.OnItemClick {
        override fun onClickTaskParentData(
            context: Context,
            taskParentObject: DataObject?,
        ) {
            try {
                AloneFragmentActivity.with(context)
                    .parameters(TaskDetailFragment.newBundle(taskParentObject?.taskID))
                    .start<TaskDetailFragment>()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun onItemClick(context: Context, tasksItem: TaskDetailEntity?) {
            try {
                AloneFragmentActivity.with(context)
                    .parameters(TaskDetailFragment.newBundle(tasksItem?.taskID))
                    .start<TaskDetailFragment>()
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    // Ẩn ảnh đính kèm khi tải ảnh lỗi
    private class ImageLoadListener(private val ivImage: RoundedImageView) :
        RequestListener<Drawable> {
        /**
         * Hides the image view when the attachment fails to load. Returning false lets Glide go on
         * handling the failure on its target as usual.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            ivImage.visibility = View.GONE
            return false
        }

        /**
         * Returning false leaves it to Glide to set the loaded drawable on the view.
         */
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }

    }
}

/*
 * Shows one project's kanban columns as a vertical list with their tasks, loads them through
 * ListPresenter, and lets the user select many tasks and act on them together. Requests are built
 * from three pieces of state: currentFilter (criteria restored from preferences or delivered by a
 * FilterImplementerKanban event), selectFilter (the sort option, cached per project) and the
 * custom-field conditions, which become CustomFieldFilterParam entries. getData reloads all
 * columns and getLoadMoreProjectData pages one column. Presenter callbacks write into the
 * adapter's KanbansItem objects, whose isShowSelect and isSelect flags, and those of their tasks,
 * carry selection mode and the selection itself. When the server refuses some tasks in a bulk
 * update, onSuccessUpdateMultiple lists them and can resend the action for the rest, using values
 * kept in fields.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_list.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.ParamPaging
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.OrganizationFilterEntity
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.kanban.CustomFieldFilterParam
import vn.com.cyretro.tms.entity.kanban.CustomParam
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.AssignerDeleteParam
import vn.com.cyretro.tms.entity.tasks.InvolvesUpdateParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam
import vn.com.cyretro.tms.eventbus.DialogEvent
import vn.com.cyretro.tms.eventbus.FilterImplementerKanban
import vn.com.cyretro.tms.eventbus.OnAddTaskSuccess
import vn.com.cyretro.tms.eventbus.ReloadDeleteKanban
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DeleteExecutorRelateBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.HeaderListAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EActionProcessAllTask
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EFilterList
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.FilterList
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.FilterListBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.HandlerTaskBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.dialog.TaskNoPermissionDialog
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.popup.ColumnKanBanPopup
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.LeaveProjectEvent
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * Implements the view side of IListContact. The presenter is built in getPresenter with the base
 * class's compositeDisposable, and every presenter call in this class goes through mPresenter.
 */
class ListFragment : BaseFragment<ListPresenter>(), IListContact.IListView {
    /**
     * Assigned in initView and null before that, so every use goes through ?. and does nothing
     * until the view is built.
     */
    var adapter: HeaderListAdapter? = null
    /**
     * Filter criteria for this project. It is either the last entry in CACHE_FILTER_KANBAN whose
     * projectId matches, or the value carried by the latest FilterImplementerKanban event. Its
     * customFieldFilter list drives the custom-field part of getData and of column paging.
     */
    var currentFilter: CacheFilterProjectEntity? = null
    private var currentKanban: KanbansItem? = null
    var project: Project? = null
    /**
     * Stays false until a FilterImplementerKanban event arrives. From then on it is passed to
     * bodyParamFilter on every reload.
     */
    private var isFilter = false
    /**
     * Holds the columns of the last full response; these are the same objects the adapter was
     * given.
     */
    var listKanBan: List<KanbansItem> = mutableListOf()
    var filter: ByteArray? = null
    /**
     * Sort option sent as OrderByOption in every request. It is restored per project by
     * getCacheFilter and its title is shown in tvFilter.
     */
    var selectFilter = EFilterList.CREATE_DATE_ASC
    /**
     * Sort choices of all projects, persisted as JSON under SAVE_CACHE_FILTER_LIST. Entries are
     * matched by projectID.
     */
    var listCacheFilter = arrayListOf<FilterList>()
    /**
     * State of the select-all toggle. processCheckTask copies it to every loaded column and task.
     */
    var isCheckAllTask = false
    /**
     * Tags sent again when ADD_TAG is resent for the tasks left after a partial failure.
     */
    var tagList: ArrayList<TaskTagEntity>? = arrayListOf()
    /**
     * This class only dismisses this dialog or marks it done; nothing in this class creates it.
     */
    var progressDialog: CustomProgressDialog? = null
    /**
     * Restores the sort option for the current project from the stored list. If several entries
     * share the projectID the last one wins, and an entry with a null filter falls back to
     * CREATE_DATE_ASC. A missing or empty preference leaves both selectFilter and listCacheFilter
     * unchanged. A parse failure goes to the shared exception handler, and the default sort stays
     * in effect.
     */
    private fun getCacheFilter() {
        try {
            val listFilter = AppPreferences.getString("SAVE_CACHE_FILTER_LIST")
            if (!listFilter.isNullOrEmpty()) {
                val data = Gson().fromJson<java.util.ArrayList<FilterList>>(
                    listFilter,
                    CacheFilterListTypeToken().type
                )
                // Replaces the whole in-memory list, so that saveCacheFilter later writes back
                // every project's entry and not only this one.
                listCacheFilter = data
                listCacheFilter.forEach {
                    if (project?.projectID == it.projectID) {
                        selectFilter = it.filter ?: EFilterList.CREATE_DATE_ASC
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Applies filter criteria chosen in the filter screen. It stores them, marks the fragment as
     * filtered and reloads all columns with the shimmer requested.
     */
    @Subscribe
    fun onEvent(implementerKanban: FilterImplementerKanban) {
        try {
            currentFilter = implementerKanban.currentFilter
            isFilter = true
            // Here the custom-field conditions come from the event itself, while getData reads the
            // same conditions from currentFilter.
            val listCustomField = implementerKanban.customFieldFilterList
            var filterList: ArrayList<CustomFieldFilterParam> = arrayListOf()
            var params = MISACommon.bodyParamFilter(
                false,
                project?.projectID,
                this.currentFilter,
                isFilter = isFilter
            )
            // Each condition becomes one CustomFieldFilterParam. The value it carries depends on
            // the field's data type.
            listCustomField?.forEach {
                val customFieldFilterParam =
                    CustomFieldFilterParam(
                        it?.customFieldID,
                        it?.customFieldName,
                        it?.dataType,
                        it?.condition?.operator
                    )
                when (it?.dataType) {
                    // Organization fields are sent in value as a JSON array of unit ID/name pairs.
                    // A null organizationList gives an empty array, "[]".
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        var listValues = arrayListOf<OrganizationFilterEntity>()
                        it.organizationList?.forEach {
                            listValues.add(
                                OrganizationFilterEntity(
                                    it.organizationUnitID,
                                    it.organizationUnitName
                                )
                            )
                        }
                        customFieldFilterParam.value = Gson().toJson(listValues)
                    }
                    EnumCustomFieldDataType.DATE.value -> {
                        // A FROM_TO_DATE condition sends its own range. Any other date condition
                        // sends the single filterValue as both ends, so a filterValue X gives
                        // fromDate X and toDate X.
                        if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                            customFieldFilterParam.fromDate = it.fromDate
                            customFieldFilterParam.toDate = it.toDate
                        } else {
                            customFieldFilterParam.fromDate = it.filterValue
                            customFieldFilterParam.toDate = it.filterValue
                        }
                    }
                    else -> {
                        // Every other data type sends filterValue unchanged. A null element in the
                        // list also reaches this branch and yields a param whose fields are all
                        // null.
                        customFieldFilterParam.value = it?.filterValue
                    }
                }
                filterList.add(customFieldFilterParam)
            }
            // The sort option travels in customParam together with the custom-field list.
            params.customParam =
                CustomParam(OrderByOption = selectFilter.value, CustomField = filterList)
            // projectID!! throws when project is null. The catch below passes that to the
            // exception handler, and no request is sent.
            mPresenter.getProjectData(params, project?.projectID!!, true, selectFilter.value)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A task changed in the detail screen reloads the whole list without shimmer.
     */
    @Subscribe
    fun onEvent(event: TaskDetailUpdateEvent) {
        try {
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * A newly added task reloads the whole list without shimmer, the same way as a detail update.
     */
    @Subscribe
    fun onEvent(event: OnAddTaskSuccess) {
        try {
            getData()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Presenter hook that closes the loading dialog opened through showDialogLoading.
     */
    override fun onHideDialog() {
        try {
            hideDialogLoading()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Callbacks from the task rows inside each column. Edits go through
     * TaskBusiness.getHasEditPermission, which receives the action object to run, so the
     * permission check decides whether the action happens.
     */
    private val taskTodayListener = object : ListTaskTodayAdapter.ItemListener {
        override fun onChangeAssignee(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    ChangeAssigneeAction(entity, this@ListFragment)
                )
            } catch (ex: java.lang.Exception) {
                MISACommon.handleException(ex)
            }
        }

        // Goes through the same permission path as the other edits, via changeDueDateTask, with no
        // consumer.
        override fun onChangeEndTime(entity: TaskDetailEntity) {
            changeDueDateTask(entity)
        }

        override fun onClickItem(entity: TaskDetailEntity?) {
            // Opens the task detail screen in a standalone activity, keyed by taskID. A null
            // entity passes a null ID.
            super.onClickItem(entity)
            AloneFragmentActivity.with(requireContext())
                .parameters(TaskDetailFragment.newBundle(entity?.taskID, null))
                .start(TaskDetailFragment::class.java)

        }

        override fun onDoneTask(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    FinishTaskAction(entity, this@ListFragment)
                )
            } catch (ex: java.lang.Exception) {
                MISACommon.handleException(ex)
            }
        }

    }

    /**
     * When consumer is given, it is handed to ChangeDueDateAction so the caller receives the
     * chosen range. Row clicks pass none.
     */
    private fun changeDueDateTask(
        entity: TaskDetailEntity,
        consumer: ((RangeDateTimeEntity?) -> Unit)? = null
    ) {
        TaskBusiness.getHasEditPermission(
            entity, mActivity,
            ChangeDueDateAction(entity, this@ListFragment, callback = consumer)
        )
    }

    /**
     * Reloads every column for the current project from currentFilter, selectFilter and isFilter.
     * isShowShimmer is forwarded to the presenter. Pull-to-refresh and task-change events call it
     * without shimmer; the first load and column changes call it with shimmer.
     */
    fun getData(isShowShimmer: Boolean = false) {

        try {
            val params =
                MISACommon.bodyParamFilter(false, project?.projectID, currentFilter, isFilter = isFilter)
            // With no filter the custom-field list is empty, so only the base filter and the sort
            // are sent.
            val listCustomField = currentFilter?.customFieldFilter ?: listOf()
            var filterList: ArrayList<CustomFieldFilterParam> = arrayListOf()
            listCustomField.forEach {
                val customFieldFilterParam =
                    CustomFieldFilterParam(
                        it?.customFieldID,
                        it?.customFieldName,
                        it?.dataType,
                        it?.condition?.operator
                    )
                when (it?.dataType) {
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        var listValues = arrayListOf<OrganizationFilterEntity>()
                        it.organizationList?.forEach {
                            listValues.add(
                                OrganizationFilterEntity(
                                    it.organizationUnitID,
                                    it.organizationUnitName
                                )
                            )
                        }
                        customFieldFilterParam.value = Gson().toJson(listValues)
                    }
                    EnumCustomFieldDataType.DATE.value -> {
                        if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                            customFieldFilterParam.fromDate = it.fromDate
                            customFieldFilterParam.toDate = it.toDate
                        } else {
                            customFieldFilterParam.fromDate = it.filterValue
                            customFieldFilterParam.toDate = it.filterValue
                        }
                    }
                    else -> {
                        customFieldFilterParam.value = it?.filterValue
                    }
                }
                filterList.add(customFieldFilterParam)

            }
            params.customParam = CustomParam(OrderByOption = selectFilter.value, CustomField = filterList)
            // The sort value is sent twice: once inside customParam and once as its own presenter
            // argument.
            mPresenter.getProjectData(params, project?.projectID!!, isShowShimmer, selectFilter.value)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    /**
     * Loads the next page of one column. The paging body holds the filter as Base64 text, a fixed
     * encoded string, the column list from getColumnProjectData and the custom-field conditions.
     * BaseParams gets 10 and the column's current task count. The column itself goes to the
     * presenter, so that onSuccessLoadMoreColumn appends to the right one.
     */
    private fun getLoadMoreProjectData(kanbansItem: KanbansItem) {
        try {
            // Remembers which column is being paged.
            currentKanban = kanbansItem
            // Base64.DEFAULT breaks its output into lines, so the newlines are stripped below
            // before the text goes into ParamPaging.
            val columnInfo = Base64.encodeToString(
                MISACommon.getFilterProjectData(
                    this.currentFilter,
                    pid = project?.projectID
                ), Base64.DEFAULT
            )
            var paging = ParamPaging(
                1,
                -1,
                (columnInfo).trim().replace("\n", ""),
                "W3sic2VsZWN0b3IiOiJLYW5iYW5Tb3J0T3JkZXIiLCJkZXNjIjpmYWxzZX1d",
                MISACommon.getColumnProjectData(this.currentFilter)
            )
            val listCustomField = currentFilter?.customFieldFilter ?: listOf()
            var filterList: ArrayList<CustomFieldFilterParam> = arrayListOf()
            listCustomField.forEach {
                val customFieldFilterParam =
                    CustomFieldFilterParam(
                        it?.customFieldID,
                        it?.customFieldName,
                        it?.dataType,
                        it?.condition?.operator
                    )
                when (it?.dataType) {
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        var listValues = arrayListOf<OrganizationFilterEntity>()
                        it.organizationList?.forEach {
                            listValues.add(
                                OrganizationFilterEntity(
                                    it.organizationUnitID,
                                    it.organizationUnitName
                                )
                            )
                        }
                        customFieldFilterParam.value = Gson().toJson(listValues)
                    }
                    EnumCustomFieldDataType.DATE.value -> {
                        // Unlike getData, a date condition other than FROM_TO_DATE sends fromDate
                        // here and leaves toDate null.
                        if (it.condition == EnumFilterCondition.FROM_TO_DATE) {
                            customFieldFilterParam.fromDate = it.fromDate
                            customFieldFilterParam.toDate = it.toDate
                        } else {
                            customFieldFilterParam.fromDate = it.fromDate
                            customFieldFilterParam.toDate = null
                        }
                    }
                    else -> {
                        customFieldFilterParam.value = it?.filterValue
                    }
                }
                filterList.add(customFieldFilterParam)
            }
            paging.customParam = CustomParam(OrderByOption = selectFilter.value, CustomField = filterList)
            // tasks?.size is the number of tasks already in the column, for example 10 after the
            // first load. A column with null tasks sends null.
            var params = BaseParams(
                null, 10, null, null, null, null, null, null, null, null, null, null, null,
                kanbansItem.tasks?.size, paging

            )
            // A null project sends 0 as the project ID here instead of throwing.
            mPresenter.getTasksforKanban(params, kanbansItem, project?.projectID ?: 0, selectFilter.value)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Handles a full reload. A null response is treated as a deleted project: an error toast is
     * shown and the hosting activity is closed.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccessGetProjectData(response: DataDetailKanBanProject?) {
        try {
            // Stops any layout animation still running from the previous load.
            rcvListKanBan.clearAnimation()
            if (response == null) {
                showToastError(getString(R.string.project_deleted))
                activity?.finish()
            } else {
                swLayoutList.isRefreshing = false
                val list = response.kanbans
                list?.forEach {
                    // Columns take selection mode from the visibility of the cancel bar, so a
                    // reload during selection keeps their checkboxes on.
                    it?.isShowSelect = lnCancelAction.visibility == View.VISIBLE
                    // More than 10 tasks means the column has another page. With 11 tasks,
                    // isLoadMore becomes true and the 11th task is removed below, leaving 10 on
                    // screen. With exactly 10, isLoadMore is false and nothing is removed.
                    it?.isLoadMore = it?.tasks?.size ?: 0 > 10
                    // Every column restarts at page 2 after a full reload.
                    it?.pageIndex = 2
                    if ((it?.tasks?.size ?: 0) > 10 && it != null)
                        it.tasks?.removeAt(it.tasks!!.size - 1)
                }
                adapter?.setData(response.kanbans)
                // Recounts the selection and sets the bulk button for the newly loaded tasks.
                validateButtonProcessMultipleTask()
                listKanBan = response.kanbans as List<KanbansItem>
                // Gán dữ liệu cho list
                adapter?.notifyDataSetChanged()
                // add animation cho list
                val controller = AnimationUtils.loadLayoutAnimation(
                    context,
                    R.anim.layout_animation
                )
                // The controller is installed after notifyDataSetChanged and applies on the next
                // layout pass of the list.
                rcvListKanBan.layoutAnimation = controller

            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Appends one page of tasks to the column that asked for it. Ten or more returned tasks keep
     * load-more on: 10 tasks give true, 7 give false.
     */
    override fun onSuccessLoadMoreColumn(
        list: ArrayList<TaskDetailEntity>?,
        kanbanItem: KanbansItem?
    ) {
        try {
            if ((list?.size ?: 0) >= 10) {
                kanbanItem?.pageIndex?.toInt()
                kanbanItem?.isLoadMore = true
            } else {
                kanbanItem?.isLoadMore = false
            }
            list?.let {
                kanbanItem?.tasks?.addAll(it)
            }
            // In a column marked as selected, the appended tasks are selected too. This keeps a
            // whole-column or select-all selection covering pages loaded later.
            if (kanbanItem?.isSelect == true) {
                kanbanItem.tasks?.forEach {
                    it?.isSelect = true
                }
            }
            // The counter and the list refresh run even when the page is empty or null.
            countMultipleTaskSelect()
            adapter?.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Only ends the refresh indicator; the list already on screen stays.
     */
    override fun onFailGetProjectData(error: String?) {
        try {
            swLayoutList.isRefreshing = false
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun getPresenter(): ListPresenter {
        return ListPresenter(this, compositeDisposable)
    }

    /**
     * Stores the current sort choice for this project. If an entry for the project exists, every
     * entry with that projectID is updated; otherwise one entry is appended. The whole list is
     * then written under SAVE_CACHE_FILTER_LIST, so getCacheFilter must have loaded the stored
     * list first, or entries of other projects are not written back.
     */
    fun saveCacheFilter() {
        try {
            var isNotHasFilter = true
            for (i in listCacheFilter) {
                if (i.projectID == project?.projectID) {
                    listCacheFilter.forEach {
                        if (it.projectID == project?.projectID) {
                            it.filter = selectFilter
                        }
                    }
                    isNotHasFilter = false
                    break
                }
            }
            if (isNotHasFilter) {
                listCacheFilter.add(FilterList(project?.projectID, selectFilter))
            }
            AppPreferences.setString(
                "SAVE_CACHE_FILTER_LIST", MISACommon.convertObjectToJson(
                    listCacheFilter
                )
            )
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds the screen. It restores the cached filter and sort, wires the adapter and the
     * selection-mode controls, and starts the first load with shimmer. project must be set before
     * this runs, because both caches are matched by its projectID.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun initView(view: View) {
        try {
            // This local list shadows the sort-cache field. It holds filter criteria read from
            // CACHE_FILTER_KANBAN.
            val listCacheFilter =
                AppPreferences.getString("CACHE_FILTER_KANBAN")?.let {
                    MISACommon.convertJsonToList<CacheFilterProjectEntity>(
                        it,
                        CacheFilterProjectListTypeToken().type
                    )
                } ?: arrayListOf()

            if (listCacheFilter.isNotEmpty()) {
                for (index in listCacheFilter) {
                    if (project?.projectID == index.projectId) {
                        currentFilter = index
                    }
                }
            }
            // Runs after currentFilter is restored and before tvFilter is filled, so the label
            // shows the cached sort.
            getCacheFilter()
            MISACommon.fixSwipeToRefresh(rcvListKanBan, swLayoutList)
            rcvListKanBan.layoutManager = LinearLayoutManager(context)
            rcvListKanBan.setHasFixedSize(true)
            tvFilter.text = context?.let { selectFilter.getTitle(it) }
            // consumerSelect runs when a column's selection changes. The select-all icon shows
            // checked only when no column is left unselected; with no adapter data it also shows
            // checked.
            adapter = HeaderListAdapter(context = mActivity,
                consumerSelect = {
                    if (adapter?.getData()?.any { !it.isSelect } == true) {
                        ivCheck.setImageResource(R.drawable.ic_checklist_uncheck)
                    } else {
                        ivCheck.setImageResource(R.drawable.ic_checklist_checked_v2)
                    }
                    validateButtonProcessMultipleTask()
                }, listener = taskTodayListener, taskSelect = {
                    validateButtonProcessMultipleTask()
                }).apply {
                // A load-more click inside a column pages that column.
                consumer = { getLoadMoreProjectData(it) }
            }
            adapter?.fragmentManager = parentFragmentManager
            // A tap on a column header's menu opens the edit/delete popup for that column.
            adapter?.onClickItem = (object : HeaderListAdapter.OnClickItem {
                override fun onClickItem(view: View, entity: KanbansItem) {
                    showPopup(view, entity)
                }
            })
            rcvListKanBan.adapter = adapter

            // Pull-to-refresh reloads without asking for shimmer.
            swLayoutList.setOnRefreshListener { getData() }

            // The first load comes after the adapter is attached, so the response fills an adapter
            // that is already in place.
            getData(true)

            // Opens the sort picker preset to the current choice. The result comes back through
            // FilterSelectListener.
            lnFilter.onClick {
                FilterListBottomSheet(selectFilter, FilterSelectListener(this))
                    .show(
                        parentFragmentManager,
                        FilterListBottomSheet::class.java.simpleName
                    )
            }

            // Enters selection mode. Every loaded column and task shows its checkbox, columns
            // collapse, and the filter bar is swapped for the bulk-action and cancel controls.
            tvSelectMore.onClick {
                adapter?.getData()?.forEach {
                    it.isShowSelect = true
                    it.isDropdown = false
                    it.tasks?.forEach { task ->
                        task?.isShowSelect = true
                    }
                }
                adapter?.notifyDataSetChanged()
                tvHandleAll.visibility = View.VISIBLE
                lnCancelAction.visibility = View.VISIBLE
                lnFilter.visibility = View.GONE
            }

            // Leaves selection mode and clears every selection flag. processCheckTask then redraws
            // the icon, counter and button with isCheckAllTask false.
            tvCancelSelect.onClick {
                isCheckAllTask = false
                adapter?.getData()?.forEach {
                    it.isShowSelect = false
                    it.isSelect = false
                    it.tasks?.forEach { task ->
                        task?.isShowSelect = false
                        task?.isSelect = false
                    }
                }
                adapter?.notifyDataSetChanged()
                tvHandleAll.visibility = View.GONE
                lnCancelAction.visibility = View.GONE
                lnFilter.visibility = View.VISIBLE
                processCheckTask()
                validateButtonProcessMultipleTask()
            }

            // Draws the unchecked select-all icon and an empty counter once at start-up.
            processCheckTask()

            // Toggles select-all for all columns and the tasks already loaded. Pages loaded later
            // are selected through the column flag in onSuccessLoadMoreColumn.
            lnSelectAll.onClick {
                isCheckAllTask = !isCheckAllTask
                processCheckTask()
            }

            // Opens the bulk-action sheet. The chosen action is dispatched by
            // MultipleTaskActionHandler.
            tvHandleAll.onClick {
                HandlerTaskBottomSheet(MultipleTaskActionHandler(this)).show(
                    parentFragmentManager,
                    HandlerTaskBottomSheet::class.java.simpleName
                )
            }
            // The bulk button starts disabled because nothing is selected yet.
            validateButtonProcessMultipleTask()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Writes isCheckAllTask into every column and every loaded task, then refreshes the list, the
     * counter and the bulk button.
     */
    private fun processCheckTask() {
        try {
            ivCheck.setImageResource(if (isCheckAllTask) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck)
            adapter?.getData()?.forEach {
                it.isSelect = isCheckAllTask
            }
            adapter?.getData()?.forEach {
                it.tasks?.forEach { task ->
                    task?.isSelect = isCheckAllTask
                }
            }
            adapter?.notifyDataSetChanged()
            countMultipleTaskSelect()
            validateButtonProcessMultipleTask()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Shows the per-column menu below the header, shifted right by the header's width and 5 pixels
     * down. Item 0 edits the column name and item 1 asks before deleting the column; other
     * positions do nothing.
     */
    private fun showPopup(view: View, kanbanItem: KanbansItem) {
        try {
            val columnKanBanPopup = ColumnKanBanPopup(mActivity)
            columnKanBanPopup.setData(1)
            columnKanBanPopup.entity = (kanbanItem)
            val width = ViewGroup.LayoutParams.WRAP_CONTENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            columnKanBanPopup.width = width
            columnKanBanPopup.height = height
            columnKanBanPopup.setBackgroundDrawable(
                ContextCompat.getDrawable(mActivity, R.drawable.background_none)
            )
            columnKanBanPopup.onClickPopup = (object : ColumnKanBanPopup.OnClickPopup {
                override fun onClickPopup(position: Int, entity: KanbansItem?) {
                    when (position) {
                        0 -> {
                            // The sheet is prefilled with the current column name, and
                            // EditColumnSaveHandler receives the save. type is assigned 1 both
                            // before and after the other fields.
                            val addKanBanBottomSheet = AddKanBanBottomSheet().apply {
                                type = (1)
                                contentEdit = (entity?.columnName!!)
                                onClickSave = (EditColumnSaveHandler(this@ListFragment))
                                this.entity = (entity)
                                type = (1)
                            }
                            addKanBanBottomSheet.show(parentFragmentManager, addKanBanBottomSheet.tag)
                        }
                        1 -> {
                            // The message passed to newInstance is replaced below by the formatted
                            // one that includes the column name.
                            val deleteColumn = DialogMessage.newInstance(
                                "",
                                getString(R.string.are_you_delete_column)
                            ).apply {
                                message = (
                                    this@ListFragment.getString(
                                        R.string.are_you_delete_column,
                                        entity?.columnName
                                    )
                                )
                                // DeleteColumnAction receives the dialog itself as well as the
                                // fragment.
                                onClickAccept = (
                                    DeleteColumnAction(
                                        entity, this,
                                        this@ListFragment
                                    )
                                )
                            }
                            deleteColumn.show(parentFragmentManager)
                        }
                    }
                }
            })
            columnKanBanPopup.showAsDropDown(view, view.width, 5, Gravity.BOTTOM)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Passes the activity's fragment manager to checkShowNPS with applyForToday set. Nothing
     * happens when the fragment has no activity.
     */
    override fun checkShowNPS() {
        try {
            activity?.supportFragmentManager?.let {
                MISACommon.checkShowNPS(
                    it, applyForToday = true
                )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Disables and dims tvHandleAll, then turns it back on at the first column that holds a
     * selected task. The return leaves the whole function, not only the forEach, so later columns
     * are not checked.
     */
    private fun validateButtonProcessMultipleTask() {
        try {
            countMultipleTaskSelect()
            tvHandleAll.isEnabled = false
            tvHandleAll.alpha = 0.5f
            adapter?.getData()?.forEach {
                val hasSelect = it.tasks?.any { item ->
                    item?.isSelect == true
                } ?: false
                if (hasSelect) {
                    tvHandleAll.isEnabled = true
                    tvHandleAll.alpha = 1f
                    return
                }
            }

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Shows the number of selected loaded tasks, for example "(3)" for three, and clears the text
     * at zero. It has no try block, so failures surface in its callers' catches.
     */
    private fun countMultipleTaskSelect() {
        var countSelect = 0
        adapter?.getData()?.forEach { item ->
            countSelect += item.tasks?.count { it?.isSelect == true }!!
        }
        if (countSelect == 0) {
            tvCount.text = ""
        } else {
            tvCount.text = "($countSelect)"
        }
    }

    /**
     * Result of a bulk update; b holds the tasks the server did not update. A null or empty b
     * means success: the selected tasks are counted, selection mode is left, a toast reports the
     * count and the list reloads. Otherwise the refused tasks are shown, and the user can resend
     * the action for the rest.
     */
    override fun onSuccessUpdateMultiple(b: java.util.ArrayList<TaskDetailEntity>?) {
        try {
            if (b.isNullOrEmpty()) {

                // Counted before the cancel click below clears the flags.
                var countTask = 0

                adapter?.getData()?.forEach { item ->
                    countTask += item.tasks?.filter { it?.isSelect == true }?.size ?: 0
                }
                adapter?.getData()?.forEach { item ->
                    item.tasks?.forEach {
                        it?.isSelect = false
                    }
                }

                // Click hủy chọn để bỏ hết các checkbox đã chọn
                tvCancelSelect.performClick()
                adapter?.notifyDataSetChanged()
                // The reported count subtracts tasks refused earlier. Example: 5 tasks are
                // selected and 2 are refused, so the first result holds 2 tasks. The resend covers
                // the other 3 and returns an empty result, and the toast shows 5 - 2 = 3.
                showToastError(
                    getString(
                        R.string.success_update_multiple_due_date,
                        (countTask - taskNotUpdate)
                    )
                )
                // Reload lại dữ liệu gốc
                getData(true)
                // Reset only after the toast has used them.
                taskNotUpdate = 0
                delayReason = null

            } else {
                // Kept for the success toast that follows the resend.
                taskNotUpdate = b.size
                // The confirm lambda rebuilds the selection without the refused tasks. It then
                // resends actionMultiple using the values stored in the fields.
                TaskNoPermissionDialog(actionMultiple, b) {
                    val taskList = arrayListOf<TaskDetailEntity>()
                    adapter?.getData()?.forEach { item ->
                        taskList.addAll(item.tasks?.filter { it?.isSelect == true }?.filterNotNull() ?: listOf())
                    }

                    // Refused tasks are matched to selected ones by taskID.
                    b.forEach {
                        taskList.removeIf { item ->
                            item.taskID == it.taskID

                        }
                    }
                    when (actionMultiple) {
                        EActionProcessAllTask.CHOOSE_DATE -> {

                            // Every remaining task gets the same rangeTime. InsertLogTime follows
                            // each task's own isHasDelayTime.
                            val listUpdateDueDate = arrayListOf<UpdateMultipleDueDateParam>()
                            taskList.forEach {
                                listUpdateDueDate.add(
                                    UpdateMultipleDueDateParam(
                                        endDate = DateTimeUtil.convertDateToString(
                                            rangeTime?.endDate?.time
                                        ),
                                        delayReason = delayReason,
                                        InsertLogTime = it.isHasDelayTime(),
                                        IsSelectEndTime = rangeTime?.isSelectEndHour() == true,
                                        IsSelectStartTime = rangeTime?.isSelectStartHour() == true,
                                        startDate = DateTimeUtil.convertDateToString(rangeTime?.startDate?.time),
                                        taskID = it.taskID
                                    )
                                )

                            }
                            if (listUpdateDueDate.size > 0) {
                                mPresenter.updateMultipleDueDate(UpdateMultiTaskParam(listUpdateDueDate))
                            }
                        }
                        EActionProcessAllTask.ADD_TAG -> {
                            // Tag IDs are joined with a trailing separator, so IDs 3 and 7 give
                            // "3;7;".
                            var strTag = StringBuilder()
                            tagList?.forEach {
                                strTag.append(it.tagID).append(";")
                            }
                            val list = arrayListOf<UpdateFieldParams>()
                            // One UpdateFieldParams per task sets both the ID string and the tag
                            // JSON.
                            taskList.forEach {
                                list.add(
                                    UpdateFieldParams(
                                        ModelName = "Task",
                                        FieldKey = "TaskID",
                                        ValueKey = it.taskID,
                                        FieldNameAndValue = TaskDetailEntity(
                                            tagIDs = strTag.toString(),
                                            tags = tagList?.toJson()
                                        )
                                    )
                                )
                            }
                            if (list.size > 0) {
                                mPresenter.insertTagsMultipleTask(
                                    UpdateMultiTaskParam(list)
                                )
                            }
                        }
                        EActionProcessAllTask.DELETE_DATE -> {
                            // Clearing a date sends only taskID, with InsertLogTime true.
                            val listDeleteDueDate = arrayListOf<UpdateMultipleDueDateParam>()
                            taskList.forEach {
                                listDeleteDueDate.add(
                                    UpdateMultipleDueDateParam(
                                        taskID = it.taskID,
                                        InsertLogTime = true
                                    )
                                )
                            }
                            mPresenter.updateMultipleDueDate(UpdateMultiTaskParam(listDeleteDueDate))
                        }
                        EActionProcessAllTask.CHOOSE_EXECUTOR -> {
                            var strTag = StringBuilder()
                            tagList?.forEach {
                                strTag.append(it.tagID).append(";")
                            }
                            val list = arrayListOf<UpdateFieldParams>()
                            taskList.forEach {
                                list.add(
                                    UpdateFieldParams(
                                        ModelName = "Task",
                                        FieldKey = "TaskID",
                                        ValueKey = it.taskID,
                                        FieldNameAndValue = TaskDetailEntity(
                                            tagIDs = strTag.toString(),
                                            tags = tagList?.toJson()
                                        )
                                    )
                                )

                            }
                            // memberExecutor is the assignee chosen earlier in
                            // chooseExecutorRelate.
                            val listAssignees = arrayListOf<AssigneeUpdateParam>()
                            taskList.forEach {
                                val assigneeUpdateParam = AssigneeUpdateParam()
                                assigneeUpdateParam.assigneeEmail = memberExecutor?.email
                                assigneeUpdateParam.assigneeID = memberExecutor?.userID
                                assigneeUpdateParam.assigneeName = memberExecutor?.fullName
                                assigneeUpdateParam.assigneeJobPositionName =
                                    memberExecutor?.jobPositionName
                                assigneeUpdateParam.taskID = it.taskID
                                listAssignees.add(assigneeUpdateParam)
                            }
                            if (listAssignees.size > 0) {
                                mPresenter.insertAsigneeMultipleTask(listAssignees)
                            }

                        }
                        EActionProcessAllTask.CHOOSE_INVOLVES -> {
                            var strTag = StringBuilder()
                            tagList?.forEach {
                                strTag.append(it.tagID).append(";")
                            }
                            val list = arrayListOf<UpdateFieldParams>()
                            taskList.forEach {
                                list.add(
                                    UpdateFieldParams(
                                        ModelName = "Task",
                                        FieldKey = "TaskID",
                                        ValueKey = it.taskID,
                                        FieldNameAndValue = TaskDetailEntity(
                                            tagIDs = strTag.toString(),
                                            tags = tagList?.toJson()
                                        )
                                    )
                                )
                            }
                            // relateListParam entries are kept only for tasks still in the list,
                            // matched by taskID.
                            val listRelate = arrayListOf<InvolvesUpdateParam>()
                            taskList.forEach { task ->
                                relateListParam.forEach { relate ->
                                    if (task.taskID == relate.taskID) {
                                        listRelate.add(relate)
                                    }
                                }
                            }
                            if (listRelate.size > 0) {
                                mPresenter.insertRelateMultipleTask(listRelate)
                            }
                        }
                        EActionProcessAllTask.DELETE_EXECUTOR -> {
                            var strTag = StringBuilder()
                            tagList?.forEach {
                                strTag.append(it.tagID).append(";")
                            }
                            val list = arrayListOf<UpdateFieldParams>()
                            taskList.forEach {
                                list.add(
                                    UpdateFieldParams(
                                        ModelName = "Task",
                                        FieldKey = "TaskID",
                                        ValueKey = it.taskID,
                                        FieldNameAndValue = TaskDetailEntity(
                                            tagIDs = strTag.toString(),
                                            tags = tagList?.toJson()
                                        )
                                    )
                                )
                            }
                            // A task without an ID contributes 0.
                            val arrIds = arrayListOf<Int>()
                            taskList.forEach {
                                arrIds.add(it.taskID ?: 0)
                            }
                            if (arrIds.size > 0) {
                                mPresenter.deleteAssigneeMultipleTask(AssignerDeleteParam(arrIds))
                            }
                        }
                        EActionProcessAllTask.DELETE_INVOLVES -> {
                            var strTag = StringBuilder()
                            tagList?.forEach {
                                strTag.append(it.tagID).append(";")
                            }
                            val list = arrayListOf<UpdateFieldParams>()
                            taskList.forEach {
                                list.add(
                                    UpdateFieldParams(
                                        ModelName = "Task",
                                        FieldKey = "TaskID",
                                        ValueKey = it.taskID,
                                        FieldNameAndValue = TaskDetailEntity(
                                            tagIDs = strTag.toString(),
                                            tags = tagList?.toJson()
                                        )
                                    )
                                )

                            }
                            // As with adding related people, only relateListParam entries whose
                            // taskID is still in the list are sent.
                            val listRelate = arrayListOf<InvolvesUpdateParam>()
                            taskList.forEach { task ->
                                relateListParam.forEach { relate ->
                                    if (task.taskID == relate.taskID) {
                                        listRelate.add(relate)

                                    }
                                }
                            }

                            if (listRelate.size > 0) {
                                mPresenter.deleteInvolvesMultipleTask(listRelate)
                            }

                        }
                        else -> {

                        }
                    }
                }.show(parentFragmentManager, null)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * State of the current bulk action, read when onSuccessUpdateMultiple resends that action for
     * the tasks left after a partial failure.
     */
    var rangeTime: RangeDateTimeEntity? = null
    /**
     * Number of tasks refused in the last partial result. The success toast subtracts it.
     */
    var taskNotUpdate = 0
    var delayReason: String? = null
    var actionMultiple: EActionProcessAllTask? = null
    var memberExecutor: Member? = null
    var relateListParam = ArrayList<InvolvesUpdateParam>()
    /**
     * Opens the date-range dialog preset with the task's current range. The chosen range reaches
     * consumer through DateRangeCallback.
     */
    fun showDialogChooseDate(entity: TaskDetailEntity?, consumer: (RangeDateTimeEntity?) -> Unit) {
        try {
            FormDateDialog().setTaskDetail(entity).setCurrentTimeSelected(entity?.timeRange)
                .setConsumer(
                    DateRangeCallback(consumer)
                ).show(parentFragmentManager)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Collects the selected loaded tasks and opens the assignee or related-people picker,
     * depending on implementerMode. A chosen assignee is sent as one AssigneeUpdateParam per task.
     * Chosen related people go to InsertRelateMembersLambda together with the same task list.
     */
    fun chooseExecutorRelate(implementerMode: Boolean) {
        try {
            var list: ArrayList<TaskDetailEntity?> = arrayListOf()
            adapter?.getData()?.forEach {
                val taskDetailFilter = it.tasks?.filter { it -> it?.isSelect == true } ?: arrayListOf()
                list.addAll(taskDetailFilter)
            }
            val dialog = ImplementAndRelateDialog().setChooseImplementerMode(true)
                .setProjectId(project?.projectID).setAction(actionMultiple).setChooseImplementerMode(implementerMode)
                .setHandlerAll(true).setSelectImplementerConsumer { t ->
                    t?.let {
                        // Stored before sending, so a partial failure can be resent with the same
                        // member.
                        memberExecutor = t
                        var listAssignees = arrayListOf<AssigneeUpdateParam>()
                        list.forEach {
                            val assigneeUpdateParam = AssigneeUpdateParam()
                            assigneeUpdateParam.assigneeEmail = t?.email
                            assigneeUpdateParam.assigneeID = t?.userID
                            assigneeUpdateParam.assigneeName = t?.fullName
                            assigneeUpdateParam.assigneeJobPositionName = t?.jobPositionName
                            assigneeUpdateParam.taskID = it?.taskID
                            listAssignees.add(assigneeUpdateParam)
                        }
                        mPresenter.insertAsigneeMultipleTask(listAssignees)
                    }

                }
                .setSelectRelatePeopleConsumer(InsertRelateMembersLambda(list, this))



            // Shown on the child fragment manager, unlike the sheets opened from initView.
            dialog.show(childFragmentManager)


        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * The subscriptions are live from attach to detach, so the EventBus handlers here run only in
     * that window.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Asks for confirmation before removing assignees from all selected loaded tasks.
     * DeleteAssigneeLambda receives that list.
     */
    fun deleteExecutor() {
        try {
            val list = arrayListOf<TaskDetailEntity?>()
            adapter?.getData()?.forEach {
                list.addAll(it.tasks?.filter { it?.isSelect == true } ?: arrayListOf())
            }
            DialogConfimrMessage.newInstance(
                getString(R.string.delete_perfomer),
                getString(R.string.confirm_delete_executor),
                getString(R.string.delete),
                getString(R.string.cancel_button),
                DeleteAssigneeLambda(list, this)
            ).show(parentFragmentManager)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Offers the related people of the selected tasks for removal. The list is de-duplicated by
     * userID, keeping the first occurrence: tasks with [A, B] and [B, C] give [A, B, C]. Null
     * members are dropped before the sheet is filled.
     */
    fun deleteRelate() {
        try {
            val list = arrayListOf<TaskDetailEntity?>()
            val listRelate = arrayListOf<Member?>()
            val distinctRelateList = arrayListOf<Member?>()

            adapter?.getData()?.forEach {
                list.addAll(it.tasks?.filter { it?.isSelect == true } ?: arrayListOf())
            }
            list.forEach {
                listRelate.addAll(it?.peopleRelate ?: arrayListOf())
            }
            if (listRelate.size > 0) {
                // The first member seeds the list, and the loop then skips it as a duplicate.
                distinctRelateList.add(listRelate[0])
                listRelate.forEach {
                    if (distinctRelateList.none { item -> it?.userID.equals(item?.userID) })

                        distinctRelateList.add(it)
                }
            }

            val relateBottomSheet = DeleteExecutorRelateBottomSheet()
            relateBottomSheet.setProjectId(project?.projectID).setRelatePeopleList(ArrayList(distinctRelateList.filterNotNull()))
                .setAction(actionMultiple)
                .setSelectRelatePeopleConsumer(
                    DeleteInvolvesLambda(list, this)
                )
                .show(
                    childFragmentManager,
                    "DeleteExecutorRelateBottomSheet"
                )

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Reloads with shimmer after a column deletion, including the deletion event this fragment
     * posts itself.
     */
    @Subscribe
    fun onEvent(event: ReloadDeleteKanban) {
        getData(true)
    }

    /**
     * Shows the loading dialog when isShow is true; false or null hides it.
     */
    @Subscribe
    fun onDialogEvent(event: DialogEvent) {
        try {
            if (event.isShow == true) {
                showDialogLoading()
            } else {
                hideDialogLoading()
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The shimmer replaces the list only when there is nothing to show, that is, a null adapter or
     * zero items. Otherwise a running shimmer is stopped and the list is shown. If the shimmer is
     * not visible, nothing changes.
     */
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            // The elvis binds before the comparison, so 3 items give false, and a missing adapter
            // gives -1 and true.
            if (isVisible && adapter?.itemCount ?: -1 <= 0) {
                rcvListKanBan.visibility = View.INVISIBLE
                sflShimmer.visibility = View.VISIBLE
                sflShimmer.startShimmer()
            } else if (sflShimmer.visibility == View.VISIBLE) {
                sflShimmer.stopShimmer()
                sflShimmer.visibility = View.INVISIBLE
                rcvListKanBan.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Nhận event user rời dự án
     */
    @Subscribe
    fun onLeaveProjectSuccess(event: LeaveProjectEvent) {
        // Closes the screen after the user leaves the project.
        try {
            activity?.finish()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Reloads, then posts ReloadDeleteKanban. This fragment is subscribed to that event too, so it
     * reloads again when the event is delivered.
     */
    override fun onSuccessDeleteKanBan() {
        getData(true)
        EventBus.getDefault().post(ReloadDeleteKanban())
    }

    /**
     * Closes the progress dialog if one is set.
     */
    override fun onFailEditColumnKanBan(error: String?) {
        try {
            progressDialog?.dismiss()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Tells subscribers to reload the project, reloads this list and marks the progress dialog
     * done.
     */
    override fun onSuccessEditColumnKanBan(response: DataAddColumnEntity?) {
        try {
            EventBus.getDefault().post(ReloadProjectEvent())
            getData(true)
            progressDialog?.showDoneStatus()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Asks for confirmation, then clears the due dates of all selected loaded tasks. The request
     * holds one UpdateMultipleDueDateParam per task, carrying only taskID.
     */
    fun showDialogDeleteDueDate() {
        try {
            DialogConfimrMessage.newInstance(
                getString(R.string.delete_dealine_done),
                getString(R.string.message_delete_multiple_due_date),
                getString(R.string.delete),
                getString(R.string.cancel),
                {
                    val list = arrayListOf<UpdateMultipleDueDateParam>()
                    adapter?.getData()?.forEach {
                        it.tasks?.filter { task -> task?.isSelect == true }?.forEach { task ->
                            list.add(UpdateMultipleDueDateParam(taskID = task?.taskID))
                        }
                    }
                    mPresenter.updateMultipleDueDate(UpdateMultiTaskParam(list))
                }
            ).show(parentFragmentManager, null)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    companion object {
        /**
         * project is assigned on the instance rather than through arguments, and it must be
         * present before initView runs.
         */
        fun newInstance(project: Project): ListFragment {
            val fragment = ListFragment()
            fragment.project = project
            return fragment
        }
    }
}

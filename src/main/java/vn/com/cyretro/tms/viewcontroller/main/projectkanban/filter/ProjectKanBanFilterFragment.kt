/*
 * Shows a filter panel for one project's kanban board: a list of filter rows (implementer, tag,
 * related member, start, due and create dates, custom fields, status, archive status) plus a
 * keyword search box. Tapping a row opens a sub-screen or dialog whose result is written back into
 * currentFilter and the adapter rows. On start, initRecyclerData builds the adapter from the
 * presenter's rows, then saveCacheFilter reads the per-project filters stored as JSON under
 * "CACHE_FILTER_KANBAN" and copies this project's entry into the rows and into currentFilter.
 * Apply merges currentFilter into that cached list, writes it back, and posts
 * FilterImplementerKanban followed by CloseBottomSheetKanBan. The project field must be set
 * through newInstance before the view is built, because almost every method reads it.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import java.lang.reflect.Type
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagResponse
import vn.com.cyretro.tms.eventbus.CloseBottomSheetKanBan
import vn.com.cyretro.tms.eventbus.FilterImplementerKanban
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseWhoMade
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ProjectKanBanFilterAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.CustomFieldFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.DueDateFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status.StatusFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag.TagFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban.KanBanFragment

/**
 * tạo lịch sử màn hình filter
 */
class ProjectKanBanFilterFragment : BaseFragment<ProjectKanBanFilterPresenter>(),
    IProjectKanBanFilterContact.IProjectKanBanFilterView {

    /**
     * Per-project filters loaded from preferences and written back on apply. It stays null until
     * saveCacheFilter runs, and the apply branch dereferences it with !!.
     */
    var listCacheFilterProjectEntity : ArrayList<CacheFilterProjectEntity>? = null
    var listMember = ArrayList<Member>()
    /**
     * Becomes true once apply finds a cached entry whose projectId matches this project, so that
     * currentFilter is not appended to the list as well.
     */
    private var isHaveProjectId = false
    var kanbanFragment: KanBanFragment? = null
    var listTagTask = ArrayList<TaskTagEntity>()
    var listCustomFieldFilter: ArrayList<CustomFieldFilter>? = null

    /**
     * Filter being edited. It starts empty and gets its projectId in initRecyclerData.
     * saveCacheFilter may replace it with the cached entry object itself. Apply sets it to null
     * when no criterion is chosen.
     */
    var currentFilter: CacheFilterProjectEntity? = CacheFilterProjectEntity()
    /**
     * Assigned in initRecyclerData; any access before that throws because the property is
     * lateinit.
     */
    lateinit var adapter: ProjectKanBanFilterAdapter
    lateinit var project: Project

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_kanban_filter
    }

    /**
     * initRecyclerData must run first: it creates the adapter and restores the cached filter,
     * including the search text. initSearchView only sets the search box background and hint.
     */
    override fun initView(view: View) {
     try{
         initRecyclerData()
         initSearchView()
     }catch(ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    override fun getPresenter(): ProjectKanBanFilterPresenter {
        return ProjectKanBanFilterPresenter(this, compositeDisposable)
    }

    /**
     * True after cancel, or when apply finds every criterion empty. The apply branch then deletes
     * this project's cache entry, and the flag is sent inside the FilterImplementerKanban event.
     */
    var isCancelFilter = false

    @OnClick(
        vn.com.cyretro.ml.tms.R.id.tvCancelFilter,
        vn.com.cyretro.ml.tms.R.id.ivCancelFilter,
        vn.com.cyretro.ml.tms.R.id.tvApply
    )
    /**
     * Single handler for the close icon, the cancel text and the apply button, switched on the
     * clicked view id after MISACommon.disableView is called on that view.
     */
    fun onClickCancel(view: View) {
        try {
            MISACommon.disableView(view)
            adapter.listKanBanFilter[TAG].listTag
            when (view.id) {
                vn.com.cyretro.ml.tms.R.id.ivCancelFilter -> {
                    // Close only posts the hide event; nothing is reset or saved.
                    EventBus.getDefault().post(CloseBottomSheetKanBan())
                }
                vn.com.cyretro.ml.tms.R.id.tvCancelFilter -> {
                    requireView().findViewById<SearchViewNormal>(R.id.searchView)
                        .findViewById<EditText>(R.id.edtSearch).setText("")
                    requireView().findViewById<SearchViewNormal>(R.id.searchView)
                        .findViewById<EditText>(R.id.edtSearch).clearFocus()
                    // Cancel replaces the filter with a fresh one that keeps only projectId, then
                    // reloads the rows from the presenter. The three date rows get the
                    // EDueDate.NONE name as their body, so they show no date chosen. Nothing is
                    // written to preferences until apply.
                    currentFilter = CacheFilterProjectEntity(projectId = project.projectID)
                    adapter.listKanBanFilter = mPresenter.getListFilter()
                    adapter.listKanBanFilter.forEach {
                        if (it.type == START_DATE || it.type == CREATE_DATE || it.type == DUE_DATE)
                            it.body = EDueDate.NONE.name
                    }
                    adapter.notifyDataSetChanged()
                    listMember = arrayListOf()
                    listTagTask = arrayListOf()
                    isCancelFilter = true
                }
                vn.com.cyretro.ml.tms.R.id.tvApply -> {
                    // Cleared first so that an earlier cancel only carries over if the empty check
                    // below sets the flag again.
                    isCancelFilter = false
                    // The keyword is read from the search box at apply time; typing does not
                    // update the filter.
                    currentFilter?.keyWord = requireView().findViewById<SearchViewNormal>(R.id.searchView).getQuery()
                    // When every criterion is null or empty, including the keyword, apply behaves
                    // like cancel. currentFilter becomes null, the rows are reset, and
                    // isCancelFilter is set to true, so the event carries a null filter. If only
                    // the keyword is filled, this block is skipped and the filter is kept.
                    if (currentFilter?.tag == null&&currentFilter?.assgineeId == null&&currentFilter?.related==null&&currentFilter?.startDate==null&&currentFilter?.dueDate==null
                        &&currentFilter?.createDate==null&&currentFilter?.type==null&&currentFilter?.customFieldFilter.isNullOrEmpty()&&currentFilter?.status==null&&currentFilter?.statusActive==null
                        &&currentFilter?.keyWord.isNullOrEmpty()) {
                        requireView().findViewById<SearchViewNormal>(R.id.searchView)
                            .findViewById<EditText>(R.id.edtSearch).setText("")
                        requireView().findViewById<SearchViewNormal>(R.id.searchView)
                            .findViewById<EditText>(R.id.edtSearch).clearFocus()
                        currentFilter = null
                        adapter.listKanBanFilter = mPresenter.getListFilter()
                        adapter.listKanBanFilter.forEach {
                            if (it.type == START_DATE || it.type == CREATE_DATE || it.type == DUE_DATE)
                                it.body = EDueDate.NONE.name
                        }
                        listMember = arrayListOf()
                        listTagTask = arrayListOf()
                        isCancelFilter = true
                    }
                     // Not cancelled: every field of currentFilter is copied into the cached entry
                     // that has this project's id. The keyword is read again from the search box.
                     if (!isCancelFilter) {
                        listCacheFilterProjectEntity?.let {
                            it.forEach {
                                // When saveCacheFilter made currentFilter the cached entry itself,
                                // this loop copies the object's fields onto itself.
                                if (project.projectID == it.projectId) {
                                    it.projectId = currentFilter?.projectId
                                    it.assgineeId = currentFilter?.assgineeId
                                    it.tag = currentFilter?.tag
                                    it.related = currentFilter?.related
                                    it.startDate = currentFilter?.startDate
                                    it.dueDate = currentFilter?.dueDate
                                    it.status = currentFilter?.status
                                    it.statusActive = currentFilter?.statusActive
                                    it.createDate = currentFilter?.createDate
                                    it.type = currentFilter?.type
                                    it.keyWord = requireView().findViewById<SearchViewNormal>(R.id.searchView).getQuery()
                                    it.customFieldFilter = currentFilter?.customFieldFilter
                                    isHaveProjectId = true
                                }
                            }
                        }
                        // With no matching entry, the currentFilter object itself is appended, not
                        // a copy, so later edits to it change the cached list.
                        if (!isHaveProjectId && currentFilter != null) {
                            listCacheFilterProjectEntity?.add(currentFilter!!)
                        }
                    } else {
                        // xóa các filter đã lưu của project hiện tại
                        listCacheFilterProjectEntity?.removeAll { project.projectID == it.projectId }
                    }

                    // The whole list is serialized, including the entries of other projects, and
                    // replaces the previous stored value.
                    var gson = Gson()
                    AppPreferences.setString(
                        "CACHE_FILTER_KANBAN",
                        gson.toJson(listCacheFilterProjectEntity!!)
                    )
                    // The filter event is posted before the close event.
                    EventBus.getDefault().post(
                        FilterImplementerKanban(
                            currentFilter,
                            isCancelFilter,
                            currentFilter?.customFieldFilter
                        )
                    )
                    EventBus.getDefault().post(CloseBottomSheetKanBan())
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * khởi tạo recyclerview
     */
    private fun initRecyclerData() {
     try{
         // The adapter is built before saveCacheFilter is called at the end of this method,
         // because saveCacheFilter writes into the adapter's rows.
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).layoutManager =
             LinearLayoutManager(context)
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).setHasFixedSize(true)
         adapter = ProjectKanBanFilterAdapter(
             requireContext(),
             mPresenter.getListFilter()
         )
         // Both click callbacks lead to clickAdapter, which dispatches on the row's type.
         adapter.onClickItem = object : ProjectKanBanFilterAdapter.OnClickItem {
             override fun onClickItem(entity: KanBanFilterEntity, position: Int) {
                 clickAdapter(entity, position)
             }

         }
         adapter.onClickItemCustomField = object: ProjectKanBanFilterAdapter.OnClickCustomFieldItem{
             override fun onClickCustomFieldItem(entity: CustomFieldFilter?, position: Int) {
                 // Any tap inside the custom-field section passes the row at index CUSTOM_FIELD,
                 // so it always opens processCustomField whichever entry was tapped.
                 clickAdapter(adapter.listKanBanFilter[CUSTOM_FIELD], position)
             }

         }
         // Ties a brand-new filter to this project before saveCacheFilter possibly replaces
         // currentFilter with a cached entry.
         currentFilter?.projectId = project.projectID
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).adapter = adapter
         saveCacheFilter()
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * clcik adapter
     */
    private fun clickAdapter(entity: KanBanFilterEntity, position: Int) {
     try{
         requireView().findViewById<SearchViewNormal>(R.id.searchView)
             .findViewById<EditText>(R.id.edtSearch).clearFocus()
         // Type codes that are not listed fall through and do nothing.
         when (entity.type) {
             IMPLEMENTER -> processImplementer(EChooseMember.IMPLEMENTED.value)
             TAG -> processTag()
             RELATED -> processImplementer(EChooseMember.RELATED.value)
             START_DATE -> processDueDate(entity, ETypeDate.START_DATE.value)
             DUE_DATE -> processDueDate(entity, ETypeDate.DUE_DATE.value)
             CREATE_DATE -> processDueDate(entity, ETypeDate.CREATE_DATE.value)
             CUSTOM_FIELD -> processCustomField()
             STATUS -> processStatus(entity, false)
             STATUS_ARCHIVE -> processStatus(entity, true)
         }
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * process status to adapter
     */
    private fun processStatus(entity: KanBanFilterEntity, isStatusActive: Boolean) {
     // Hides the list and pushes StatusFragment on top, passing the row's current body as the
     // selection and the isStatusActive flag. The result comes back through StatusSelectHandler,
     // which is built with the row, the flag and this fragment.
     try{
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.GONE
         val dueDateFragment =
             StatusFragment.newInstance(
                 entity.body,
                 isStatusActive,
                 StatusSelectHandler(entity, isStatusActive, this)
             )
         addFragment(
             dueDateFragment,
             true,
             StatusFragment::class.java.simpleName
         )
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * Adds the sub-screen into frmContainer through parentFragmentManager. Because it uses add,
     * not replace, this fragment and its state stay underneath. When isAddToBB is true, pressing
     * back removes the sub-screen. Exceptions here are only printed.
     */
    private fun addFragment(
        fragment: BaseFragment<*>,
        isAddToBB: Boolean,
        tag: String
    ) {
        try {
            val transaction = parentFragmentManager.beginTransaction()
            transaction.add(
                R.id.frmContainer,
                fragment,
                tag
            )
            transaction.setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            if (isAddToBB)
                transaction.addToBackStack(null)
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //lọc theo tag
    private fun processTag() {
     try{
         // Seeds the tag selection from currentFilter.tag, or an empty list when it is null.
         // TagFragment receives this same list instance.
         listTagTask =
             if (currentFilter?.tag == null) arrayListOf() else currentFilter?.tag ?: arrayListOf()
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.INVISIBLE
         // The callback makes the list visible again in every case. A null result keeps the
         // previous tags; otherwise the new list is stored in listTagTask, the TAG row and
         // currentFilter, and the whole list is refreshed.
         val tagFragment =
             TagFragment.newInstance(
                 project.projectID ?: 0,
                 listTagTask
             ) {
                 requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visible()
                 if (it != null) {
                     listTagTask = it
                     adapter.listKanBanFilter[TAG].listTag = it
                     currentFilter?.tag = listTagTask
                     adapter.notifyDataSetChanged()
                 }
             }
         addFragment(
             tagFragment,
             true,
             TagFragment::class.java.simpleName
         )
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * One dialog serves both the implementer row and the related row. typeChooseMember selects the
     * title and which currentFilter field is used to preselect a member. The preselection is a new
     * Member that holds only userID and fullName.
     */
    private fun processImplementer(typeChooseMember: Int) {
     try{
         val dialogFrmChoose = DialogChooseWhoMade.newInstance(
             if (typeChooseMember == EChooseMember.RELATED.value) getString(R.string.title_task_relater) else getString(
                 R.string.implementer
             )
         )
         dialogFrmChoose.projectID = project.projectID
         if (typeChooseMember == EChooseMember.IMPLEMENTED.value) {
             dialogFrmChoose.currentImplementer =
                 if (currentFilter?.assgineeId == null) null else
                     Member(
                         userID = currentFilter?.assgineeId?.userID,
                         fullName = currentFilter?.assgineeId?.fullName
                     )
         } else {
             dialogFrmChoose.currentImplementer =
                 if (currentFilter?.related == null) null else Member(
                     userID = currentFilter?.related?.userID,
                     fullName = currentFilter?.related?.fullName
                 )
         }
         // The chosen member comes back through MemberSelectedHandler, which is built with the
         // same type code and this fragment.
         dialogFrmChoose.selectMember = MemberSelectedHandler(typeChooseMember, this)
         dialogFrmChoose.show(parentFragmentManager)
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * chọn ngày
     */
    private fun processDueDate(
        entity: KanBanFilterEntity,
        typeDate: Int
    ) {
     try{
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.GONE
         // Title order: due date, then create date, and start date for any other type value. The
         // row's body is passed as the current choice, and DueDateSelectHandler receives the type,
         // this fragment and the row.
         val dueDateFragment =
             DueDateFragment.newInstance(
                 if (typeDate == ETypeDate.DUE_DATE.value) getString(R.string.due_date) else if (typeDate == ETypeDate.CREATE_DATE.value) getString(
                     R.string.create_date
                 ) else getString(
                     R.string.start_date
                 ), entity.body, DueDateSelectHandler(typeDate, this, entity)
             )
         addFragment(
             dueDateFragment,
             true,
             DueDateFragment::class.java.simpleName
         )
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * lọc custom field
     */
    private fun processCustomField() {
     try{
         // The Apply button is hidden too while the custom-field screen is open; the callback
         // shows both views again.
         requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.INVISIBLE
         requireView().findViewById<TextView>(R.id.tvApply).visibility = View.INVISIBLE
         // Candidate fields come from the list given to newInstance, or from kanbanFragment's
         // projectCustomFieldFilter when that list is null. The current selection comes from
         // currentFilter.
         val customFieldFragment =
             CustomFieldFragment.newInstance(
                 project.projectID ?: 0,
                 listCustomFieldFilter ?: kanbanFragment?.projectCustomFieldFilter
                 , currentFilter?.customFieldFilter
             ) { listCustomFieldFilter, isCancelApply ->
                 requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).visible()
                 requireView().findViewById<TextView>(R.id.tvApply).visible()
                 // Clears focus from the search box 200 ms later, after the list and button are
                 // visible again.
                 Handler().postDelayed({
                     requireView().findViewById<SearchViewNormal>(R.id.searchView)
                         .findViewById<EditText>(R.id.edtSearch).clearFocus()
                     requireView().findViewById<SearchViewNormal>(R.id.searchView).clearFocus()

                 }, 200)
                 // A result is stored only when the list is non-null and isCancelApply equals
                 // false. A true or null flag, or a null list, keeps the previous custom-field
                 // filter.
                 listCustomFieldFilter?.let {
                     if (isCancelApply == false) {
                         currentFilter?.customFieldFilter = it
                         adapter.listKanBanFilter.find { it.type == CUSTOM_FIELD }?.customFieldList =
                             currentFilter?.customFieldFilter
                         // Uses the CUSTOM_FIELD constant as the adapter position, which relies on
                         // the rows being ordered by their type codes.
                         adapter.notifyItemChanged(CUSTOM_FIELD)

                     }
                 }

             }
         addFragment(
             customFieldFragment,
             true,
             CustomFieldFragment::class.java.simpleName
         )
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * Writes the tag list into the TAG row of the list returned by the presenter's getListFilter;
     * null or empty pageData gives an empty list. The whole adapter is then refreshed.
     */
    override fun onSuccessListTag(response: TaskTagResponse?) {
     try{
         if (response?.pageData.isNullOrEmpty())
             mPresenter.getListFilter()[TAG].listTag = arrayListOf()
         else mPresenter.getListFilter()[TAG].listTag =
             response?.pageData as ArrayList<TaskTagEntity>
         adapter.notifyDataSetChanged()
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }


    private fun initSearchView() {
     try{
         requireView().findViewById<SearchViewNormal>(R.id.searchView).setBackgroundSearch(R.drawable.style_edittext_border)
         requireView().findViewById<SearchViewNormal>(R.id.searchView)
             .findViewById<EditText>(R.id.edtSearch).hint =
             getString(R.string.search_by_task_name)
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * load saved filter from local and apply it to the current project
     */
    private fun saveCacheFilter() {
     try{
         // With no stored value, the cache starts empty and the new filter defaults to EStatus.ALL
         // and ETaskStatus.ALL.
         if (AppPreferences.getString("CACHE_FILTER_KANBAN", "").isNullOrEmpty()) {
             listCacheFilterProjectEntity = arrayListOf()
             currentFilter?.status = EStatus.ALL.value
             currentFilter?.statusActive = ETaskStatus.ALL.code
         } else {
             val data = AppPreferences.getString("CACHE_FILTER_KANBAN")!!
             val listTypeToken: Type = CacheFilterProjectListTypeToken().type
             // Entries for other projects are parsed and kept in the list unchanged, so the next
             // apply writes them back as they were.
             listCacheFilterProjectEntity = MISACommon.convertJsonToList(data, listTypeToken)
             listCacheFilterProjectEntity?.let {
                 it.forEach { entity ->
                     if (entity.projectId == project.projectID) {
                         // Date rows show the stored date's type, or the NONE name; member rows
                         // show fullName, or an empty string; the TAG row gets the stored tags, or
                         // an empty list.
                         adapter.listKanBanFilter.forEach {
                             when (it.type) {
                                 STATUS -> {
                                     it.body = EStatus.getString(
                                         entity.status ?: EStatus.ALL.value
                                     )
                                 }
                                 STATUS_ARCHIVE -> {
                                     it.body =
                                         ETaskStatus.getString(
                                             entity.statusActive ?: ETaskStatus.ALL.code
                                         )
                                 }
                                 START_DATE -> {
                                     it.body = entity.startDate?.type ?: EDueDate.NONE.name
                                     it.startDate = entity.startDate
                                 }
                                 CREATE_DATE -> {
                                     it.body = entity.createDate?.type ?: EDueDate.NONE.name
                                     it.createDate = entity.createDate
                                 }
                                 DUE_DATE -> {
                                     it.body = entity.dueDate?.type ?: EDueDate.NONE.name
                                     it.dueDate = entity.dueDate
                                 }
                                 RELATED -> {
                                     it.body = entity.related?.fullName ?: ""
                                 }
                                 TAG -> it.listTag = entity.tag ?: arrayListOf()
                                 IMPLEMENTER -> {
                                     it.body = entity.assgineeId?.fullName ?: ""
                                 }
                                 CUSTOM_FIELD -> {
                                     it.body = entity.createDate?.type ?: EDueDate.NONE.name
                                 }
                             }
                         }
                         // From here on currentFilter is the same object as the cached entry, so
                         // row edits change the cached list directly, even before apply.
                         currentFilter = entity
                         adapter.listKanBanFilter[CUSTOM_FIELD].customFieldList =
                             currentFilter?.customFieldFilter ?: arrayListOf()
                         adapter.notifyItemChanged(CUSTOM_FIELD)
                         requireView().findViewById<SearchViewNormal>(R.id.searchView)
                             .findViewById<EditText>(R.id.edtSearch).setText(
                                 currentFilter?.keyWord ?: ""
                             )
                     }
                 }
             }
         }
     }catch (ex:Exception){
         MISACommon.handleException(ex)
     }
    }

    /**
     * These codes are both row types and indexes into listKanBanFilter (used as [TAG] and
     * [CUSTOM_FIELD]), so the presenter's row order must match them.
     */
    companion object {
        const val IMPLEMENTER: Int = 0
        const val TAG: Int = 1
        const val RELATED: Int = 2
        const val START_DATE: Int = 3
        const val DUE_DATE: Int = 4
        const val CREATE_DATE: Int = 5
        const val CUSTOM_FIELD: Int = 6
        const val STATUS: Int = 7
        const val STATUS_ARCHIVE: Int = 8

        /**
         * Fields are set directly on the new instance. project is required. kanbanFragment and
         * listCustomFieldFilter are used only as sources of candidate fields for the custom-field
         * screen.
         */
        fun newInstance(
            kanbanFragment: KanBanFragment? = null,
            project: Project,
            listCustomFieldFilter: ArrayList<CustomFieldFilter>? = null
        ): ProjectKanBanFilterFragment {
            val fragment = ProjectKanBanFilterFragment()
            fragment.project = project
            fragment.kanbanFragment = kanbanFragment
            fragment.listCustomFieldFilter = listCustomFieldFilter
            return fragment
        }
    }




}

/*
 * Shows a bottom sheet where the user picks a project from a list grouped by department, and
 * reports the choice through a callback. When the view is created it binds a MultiTypeAdapter to
 * the shared `items` list, wires up search, pull-to-refresh and the current-project label, and
 * then loads data with MISACommon.getProjectOfUser. `listItem` keeps the full loaded department
 * tree, while `items` is the flat display list that setListProject or processSearch rebuilds from
 * it. A row with a project ID is reported through selectProjectConsumer and closes the sheet. A
 * department row opens DialogChildDepartmentV2 inside this sheet's child container. Callers should
 * set currentProject and the consumer before showing, because onViewCreated reads both.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.TextSearchEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DepartmentViewBinder
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ProjectViewBinder

class DialogChooseProjectV2 : BottomSheetDialogFragment() {
    /**
     * Rows are matched to this by projectID. While it is null, any project whose projectID is also
     * null counts as a match.
     */
    var currentProject: Project? = null
    /**
     * Handed to DialogChildDepartmentV2. It is replaced when a department row is tapped, or when
     * the first load cannot find the current project.
     */
    var currentDepartment: DataDepartmentEntity? = null
    var selectProjectConsumer: ((project: Project) -> Unit)? = null
    /**
     * Assigned in initRcv. Until then, setListProject throws inside its try block, after some rows
     * have already been added to items.
     */
    lateinit var adapter: MultiTypeAdapter
    /**
     * Flat display list that mixes DataDepartmentEntity headers with Project rows. The adapter
     * holds this same instance, so every change must be followed by notifyDataSetChanged.
     */
    var items = ArrayList<Any>()

    /**
     * Full department tree from the last load. Searches run over it, and it rebuilds the list when
     * the query is cleared.
     */
    var listItem = ArrayList<DataDepartmentEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is set before onCreateDialog builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet's internal views exist only once the dialog is shown, so they are changed in
        // the show listener.
        dialog.setOnShowListener {
            // Ignore taps outside the sheet and remove the drag behavior
            dialog.window?.findViewById<View>(R.id.touch_outside)?.setOnClickListener(null)

            val bottomSheet = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
            val coordinatorLayout =
                bottomSheet?.layoutParams as CoordinatorLayout.LayoutParams
            // Removing the CoordinatorLayout behavior detaches BottomSheetBehavior, so the sheet
            // can no longer be dragged or collapsed.
            coordinatorLayout.behavior = null
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_choose_project_v2, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {

            // The header is reused here with the add icon hidden and only the close icon visible.
            this.requireView().findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_project)
            this.requireView().findViewById<AppCompatImageView>(R.id.ivAddUser).visibility = View.INVISIBLE
            this.requireView().findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
            // Closing runs selectIconRightConsumer before dismissing, so the caller hears about it
            // even when no project was chosen.
            this.requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
                selectIconRightConsumer?.invoke()
                dismissAllowingStateLoss()
            }
            // initRcv must run before getProjects, because the load callback writes to the
            // adapter.
            initRcv()
            initSearch()
            initSwipeToRefresh()
            selectCurrentProject()
            getProjects(true)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    var selectIconRightConsumer: (() -> Unit)? = null

    /**
     * Appends to items and never clears it, so callers clear items first. Example: a department D
     * with child departments C1 and C2 and projects P1 and P2 adds D, C1-row, C2-row, P1, P2 in
     * that order.
     */
    fun setListProject(lstAllData: ArrayList<DataDepartmentEntity>?) {
        try {
            // When called with listItem itself, as after clearing a search, the copy is skipped so
            // the tree is not added into itself. After getProjects cleared listItem, it receives
            // the loaded departments.
            if (lstAllData !== listItem) listItem.addAll(lstAllData ?: arrayListOf())
            lstAllData?.forEach { itemDepartment ->

                items.add(itemDepartment)
                // Each child department is wrapped as a Project that carries only the department
                // ID and name. This makes the Project binder treat it as a department row.
                itemDepartment.listDepartments?.forEach { department ->
                    // A department row is shown as a project without a project ID
                    val projectDepartment = Project(
                        departmentID = department.departmentID,
                        departmentName = department.departmentName
                    )
                    // A child-department row is flagged when the current project is one of its
                    // projects.
                    if (department.listProject?.find { it?.projectID == currentProject?.projectID } != null) {
                        projectDepartment.isSelected = true
                    }

                    // The entity is kept so a tap on this row can open that department.
                    projectDepartment.departmentEntity = department

                    items.add(projectDepartment)
                }

                // Only the first matching direct project is flagged. The flag is set on the shared
                // object and is never reset here.
                itemDepartment.listProject?.find { project ->
                    project?.projectID == currentProject?.projectID
                }?.isSelected = true
                items.addAll(
                    itemDepartment.listProject ?: arrayListOf()
                )
            }
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initRcv() {
        try {
            val departmentDialog =
                DialogChildDepartmentV2.newInstance(
                    currentDepartment = currentDepartment,
                    currentProject = currentProject
                ) {
                    currentProject = it
                    selectProjectConsumer?.invoke(it)
                    adapter.notifyDataSetChanged()
                    dismissAllowingStateLoss()
                }
            adapter = MultiTypeAdapter()
            adapter.items = items
            // Every Project row goes through this callback, and a missing projectID means the row
            // stands for a department.
            adapter.register(
                Project::class.java,
                ProjectViewBinder(
                    selectProjectConsumer = {
                        // Rows without a project ID stand for departments: open their projects
                        if (it?.projectID == null) {
                            if (it?.departmentEntity != null) {
                                this.currentDepartment = it.departmentEntity
                                // Stores the tapped department's ID, or 0 when it has none.
                                AppPreferences.setInt(
                                    "SAVE_DEPARTMENT_PARENT_ID",
                                    currentDepartment?.departmentID ?: 0
                                )
                            }
                            // The child dialog gets this fragment through ProjectSelectedAction.
                            val departmentDialog = DialogChildDepartmentV2.newInstance(
                                currentDepartment = currentDepartment,
                                currentProject = currentProject,
                                projectSelectedListener = ProjectSelectedAction(
                                    this
                                )
                            )
                            // Added to this sheet's child container with a back-stack entry, so
                            // Back returns to the list.
                            addFragment(
                                departmentDialog,
                                DialogChildDepartmentV2::class.java.simpleName
                            )
                        } else {
                            // Records the choice, notifies the caller, redraws the selection and
                            // hides the keyboard before dismissing.
                            currentProject = (it)
                            // Never null here: a null row has a null projectID and takes the
                            // department branch.
                            selectProjectConsumer?.invoke(it!!)
                            adapter.notifyDataSetChanged()
                            val imm =
                                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(
                                this.requireView().findViewById<SearchViewNormal>(R.id.search)
                                    .findViewById<EditText>(R.id.edtSearch).windowToken, 0
                            )
                            dismissAllowingStateLoss()
                        }
                    }
                )
            )

            // The binder receives the currentProject that exists at setup time. Later changes to
            // currentProject are not passed to it.
            adapter.register(
                DataDepartmentEntity::class.java,
                DepartmentViewBinder(
                    currentProject = currentProject
                )
            )
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager = LinearLayoutManager(context)
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).setHasFixedSize(true)
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
            // Touching the list drops search focus and hides the keyboard. Returning false lets
            // scrolling and row clicks still happen.
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).setOnTouchListener { v, event ->
                this.requireView().findViewById<SearchViewNormal>(R.id.search)
                    .findViewById<EditText>(R.id.edtSearch).clearFocus()
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                return@setOnTouchListener false
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initSearch() {
        try {
            this.requireView().findViewById<SearchViewNormal>(R.id.search).lnContainer
                .setBackgroundResource(R.drawable.style_search_choose_project_edit_text)
            this.requireView().findViewById<SearchViewNormal>(R.id.search)
                .findViewById<EditText>(R.id.edtSearch).hint = resources.getString(R.string.find_project)

            // Each text change posts its own rebuild 500 ms later, and earlier posts are not
            // cancelled. Fast typing therefore runs one rebuild per change, in order, and the last
            // one wins.
            this.requireView().findViewById<SearchViewNormal>(R.id.search).setOnTextChangeConsumer {
                val handler = Handler()
                handler.postDelayed(
                    {
                        items.clear()
                        // Sends the query, including an empty one, on the default EventBus.
                        EventBus.getDefault().post(TextSearchEvent(it))
                        if (it.isNotEmpty()) {
                            processSearch(it)
                        } else {
                            // An empty query restores the full tree. Passing listItem itself skips
                            // the re-copy in setListProject.
                            setListProject(listItem)
                        }
                        adapter.notifyDataSetChanged()
                    }, 500
                )
                // Runs right away, before the delayed rebuild, so it reflects the list as it stood
                // before this change.
                setupViewEmpty()
            }
            this.requireView().findViewById<SearchViewNormal>(R.id.search)
                .findViewById<AppCompatImageView>(R.id.ivClear).onClick {
                    this.requireView().findViewById<SearchViewNormal>(R.id.search)
                        .findViewById<EditText>(R.id.edtSearch).text = null
                    items.clear()
                    setListProject(listItem)
                }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initSwipeToRefresh() {
        try {
            // The spinner is stopped immediately. Reloading without the loading dialog also skips
            // the missing-project fallback in getProjects.
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
                this.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                getProjects(false)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Fills items with a flat list of projects whose names contain the query, ignoring case. For
     * each department, child-department projects come first, then its direct projects. Department
     * headers are left out.
     */
    private fun processSearch(searchString: String) {
        try {
            val lstNew = ArrayList(listItem)

            // Names already added, so each project appears once
            val list = ArrayList<String?>()
            lstNew.forEach { department ->
                department.listDepartments?.forEach { child ->
                    child.listProject?.forEach next@{ project ->
                        if (project?.projectName?.contains(
                                searchString,
                                true
                            ) == true && !list.contains(project?.projectName)
                        ) {
                            list.add(project?.projectName)
                            items.add(project)
                        }
                    }
                }

                department.listProject?.forEach next@{ project ->
                    if (project?.projectName?.contains(
                            searchString,
                            true
                        ) == true && !list.contains(project?.projectName)
                    ) {
                        items.add(project)
                        list.add(project?.projectName)
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun selectCurrentProject() {
        this.requireView().findViewById<TextView>(R.id.tvTaskChoose).visible()
        // While currentProject is null, the label gets a null name argument.
        this.requireView().findViewById<TextView>(R.id.tvTaskChoose).text = getString(
            R.string.selected_project,
            currentProject?.projectName
        )
    }

    /**
     * The three callbacks handle success, error and completion, and completion hides the loading
     * dialog.
     */
    private fun getProjects(isShowLoading: Boolean = false) {
        try {
            if (isShowLoading) {
                showDialogLoading()
            }
            MISACommon.getProjectOfUser(
                { lstAllData ->
                    var isContainInDepartment = false
                    // Both lists are cleared so setListProject copies the fresh data into listItem
                    // and rebuilds items from it.
                    items.clear()
                    listItem.clear()
                    setListProject(lstAllData)
                    setupViewEmpty()
                    adapter.notifyDataSetChanged()
                    if (lstAllData != null) {
                        // Only each top-level department's direct projects are checked. A project
                        // found only under a child department counts as not contained.
                        for (i in 0 until lstAllData.count()) {
                            val department = lstAllData[i]
                            val itemDepartment =
                                department.listProject?.find { project ->
                                    project?.projectID == currentProject?.projectID
                                }
                            if (itemDepartment != null) {
                                isContainInDepartment = true
                                break
                            }
                        }
                    }
                    // On the first load only, when the current project is not found, a department
                    // is built from the old department name and the project's departmentID. The
                    // child dialog then opens with cbApplyAll set.
                    if (!isContainInDepartment && isShowLoading) {
                        currentDepartment = DataDepartmentEntity(
                            departmentName = currentDepartment?.departmentName,
                            departmentID = currentProject?.departmentID
                        )
                        val vDepartment =
                            DialogChildDepartmentV2.newInstance(
                                currentDepartment = currentDepartment,
                                currentProject = currentProject,
                                cbApplyAll = true,
                                projectSelectedListener = ProjectSelectedListener(
                                    this
                                )
                            )
                        addFragment(vDepartment, DialogChildDepartmentV2::class.java.simpleName)
                    }
                }, {
                    // On failure the list is left as it was, the empty state is updated and an
                    // error toast is shown.
                    setupViewEmpty()
                    showToastError(getString(R.string.ApplicationError))
                }, {
                    hideDialogLoading()
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Uses the child fragment manager, so the fragment lives inside frmContainer of this sheet.
     * The back-stack name is the caller's tag.
     */
    private fun addFragment(fragment: Fragment, backToStack: String) {
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out
        )
        ft.add(R.id.frmContainer, fragment).addToBackStack(backToStack).commitAllowingStateLoss()
    }

    /**
     * Shows the list when items has any entry and the empty view otherwise.
     */
    private fun setupViewEmpty() {
        if (this.items.isNotEmpty()) {
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.VISIBLE
            this.requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.GONE
        } else {
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.GONE
            this.requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * Created on first use and reused for later loads.
     */
    var mDialog: CustomProgressDialog? = null
    private fun showDialogLoading() {
        try {
            if (mDialog == null) {
                mDialog = MISACommon.showProgressDialog(requireActivity())
                // Setting this lets the user dismiss the loading dialog with Back.
                mDialog?.setCancelable(true)
            }
            mDialog?.show()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun hideDialogLoading() {
        mDialog?.dismiss()
    }

    private fun showToastError(msgError: String) {
        try {
            // Shows nothing when the fragment is detached and context is null.
            context?.let { MISACommon.showToastError(it, msgError) }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns this so calls can be chained while building the dialog.
     */
    fun setConsumer(consumer: (project: Project) -> Unit): DialogChooseProjectV2 {
        selectProjectConsumer = consumer
        return this
    }

    /**
     * Must be called before the view is created, because onViewCreated and the binders read
     * currentProject then.
     */
    fun assignCurrentProject(currentProject: Project?): DialogChooseProjectV2 {
        this.currentProject = currentProject
        return this
    }
}

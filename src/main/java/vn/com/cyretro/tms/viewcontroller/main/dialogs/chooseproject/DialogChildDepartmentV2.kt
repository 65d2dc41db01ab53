/*
 * One level of the department and project picker. It lists a department's child departments
 * followed by its projects, searches project names across the whole subtree, and reports a picked
 * project through projectSelectedListener. Child departments appear as Project rows with no
 * project ID that carry their DataDepartmentEntity; tapping one stacks a new instance of this
 * fragment as the next level. When cbApplyAll is set, or the department has neither list loaded,
 * getDepartment fetches the user's whole tree and swaps in the matching node before the list is
 * built.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseLevelFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ProjectViewBinder

/**
 * Phòng ban con và dự án của một phòng ban trong hộp chọn dự án (DialogChooseProjectV2).
 * Khi phòng ban chỉ có ID (hoặc [cbApplyAll]): tìm phòng ban đó trong toàn bộ cây dự án của người dùng
 */
class DialogChildDepartmentV2 : ChooseLevelFragment() {
    /**
     * The department shown at this level. It may start out holding only an ID and name, and is
     * replaced by the matching node from the loaded tree.
     */
    var currentDepartment: DataDepartmentEntity? = null
    /**
     * The already chosen project. Its ID decides which project row, and which child department
     * rows containing it, are marked selected.
     */
    var currentProject: Project? = null
    /**
     * Forces the tree to be fetched even when the department already has lists. It is not passed
     * down to child levels.
     */
    var cbApplyAll: Boolean = false
    var projectSelectedListener: ((Project) -> Unit)? = null

    val adapter = MultiTypeAdapter()
    /**
     * The adapter's backing list. Every refresh clears and refills it in place, then notifies the
     * adapter.
     */
    val items = ArrayList<Any>()

    companion object {
        // cbApplyAll defaults to false. The listener is stored as given and invoked for any
        // project picked at this level or deeper.
        fun newInstance(
            currentDepartment: DataDepartmentEntity?,
            currentProject: Project?,
            cbApplyAll: Boolean = false,
            projectSelectedListener: (Project) -> Unit
        ): DialogChildDepartmentV2 {
            val fragment = DialogChildDepartmentV2()
            fragment.currentDepartment = currentDepartment
            fragment.currentProject = currentProject
            fragment.cbApplyAll = cbApplyAll
            fragment.projectSelectedListener = projectSelectedListener
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The title starts from the passed department and is replaced once getDepartment finds
            // the full node.
            requireView().findViewById<TextView>(R.id.tvTitle).text = currentDepartment?.departmentName
            if (currentProject != null) {
                requireView().findViewById<TextView>(R.id.tvTaskChoose).visible()
                requireView().findViewById<TextView>(R.id.tvTaskChoose).text =
                    getString(R.string.selected_project, currentProject?.projectName)
            }
            // The list fills below notify the adapter, so the adapter and its row binder are
            // registered first.
            initRcv()
            initSearch()
            // Both lists being null means the department came without its tree, so the tree is
            // fetched. Otherwise the department's own lists are shown directly.
            if (cbApplyAll || (currentDepartment?.listDepartments == null && currentDepartment?.listProject == null)) {
                getDepartment()
            } else {
                setListProject()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initRcv() {
        try {
            adapter.items = items
            adapter.register(
                Project::class.java,
                ProjectViewBinder {
                    // Rows without a project ID stand for child departments: open them
                    if (it?.projectID == null) {
                        // A department row without an entity does nothing when tapped.
                        if (it?.departmentEntity != null) {
                            // The child level gets the current selection and passes its picks on
                            // to this level's listener, so a pick deep in the tree reaches the top
                            // listener.
                            openLevel(newInstance(it.departmentEntity, currentProject) { project ->
                                projectSelectedListener?.invoke(project)
                            })
                        }
                    } else {
                        // Picking a project records it as current here and reports it.
                        currentProject = it
                        projectSelectedListener?.invoke(it)
                    }
                }
            )
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initSearch() {
        try {
            val search = requireView().findViewById<SearchViewNormal>(R.id.search)
            search.findViewById<EditText>(R.id.edtSearch).hint = resources.getString(R.string.find_project)
            // Each text change posts its own run 500 ms later using the text from that moment.
            search.setOnTextChangeConsumer {
                val handler = Handler()
                handler.postDelayed({
                    // Skips the update if the view was destroyed during the delay.
                    if (view == null) return@postDelayed
                    // Non-empty text replaces the list with matching projects from the whole
                    // subtree, with no department rows. Empty text restores this level's normal
                    // list.
                    if (it.isNotEmpty()) {
                        items.clear()
                        addProjectsMatching(currentDepartment, it)
                        setupViewEmpty()
                        adapter.notifyDataSetChanged()
                    } else {
                        setListProject()
                    }
                }, 500)
                Unit
            }
            // Clearing the field resets the list at once instead of waiting for the delay.
            search.findViewById<AppCompatImageView>(R.id.ivClear).onClick {
                search.findViewById<EditText>(R.id.edtSearch).text = null
                setListProject()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Dự án (ở mọi cấp phòng ban con) có tên chứa [searchString]
     */
    private fun addProjectsMatching(department: DataDepartmentEntity?, searchString: String) {
        // Depth-first: this department's matches come before its children's, in list order.
        // Matching is a case-insensitive substring test, so "web" matches "Website".
        department?.listProject?.forEach { project ->
            if (project?.projectName?.contains(searchString, true) == true) {
                items.add(project)
            }
        }
        department?.listDepartments?.forEach { addProjectsMatching(it, searchString) }
    }

    private fun setListProject() {
        try {
            items.clear()
            // Child department rows go first, then projects.
            currentDepartment?.listDepartments?.forEach { department ->
                // A department row is shown as a project without a project ID
                val projectDepartment = Project(
                    departmentID = department.departmentID,
                    departmentName = department.departmentName
                )
                // A department row is marked selected when the chosen project lies anywhere under
                // it.
                if (containsProject(department, currentProject?.projectID)) {
                    projectDepartment.isSelected = true
                }
                projectDepartment.departmentEntity = department
                items.add(projectDepartment)
            }
            currentDepartment?.listProject?.forEach { project ->
                project ?: return@forEach
                // A row is marked only when the chosen project has an ID equal to this project's,
                // so nothing is marked when no project is chosen.
                project.isSelected = currentProject?.projectID != null && project.projectID == currentProject?.projectID
                items.add(project)
            }
            setupViewEmpty()
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun containsProject(department: DataDepartmentEntity?, projectID: Int?): Boolean {
        // Searches the subtree depth-first. A null ID or department counts as not found.
        if (projectID == null || department == null) return false
        if (department.listProject?.any { it?.projectID == projectID } == true) return true
        return department.listDepartments?.any { containsProject(it, projectID) } == true
    }

    /**
     * Depth-first search by ID that returns the first match. It returns null when the list is null
     * or no node matches.
     */
    private fun findDepartment(list: ArrayList<DataDepartmentEntity>?, departmentID: Int?): DataDepartmentEntity? {
        list?.forEach { department ->
            if (department.departmentID == departmentID) return department
            findDepartment(department.listDepartments, departmentID)?.let { return it }
        }
        return null
    }

    /**
     * Tải cây phòng ban / dự án của người dùng và lấy phòng ban hiện tại trong đó
     */
    override fun reload() = getDepartment()

    private fun getDepartment() {
        try {
            // Both callbacks first check isAdded, because the result can arrive after this level
            // has been closed.
            MISACommon.getProjectOfUser(
                { lstAllData ->
                    if (!isAdded) return@getProjectOfUser
                    // If the department is not found in the tree, the previous currentDepartment
                    // stays and its own lists are shown.
                    findDepartment(lstAllData, currentDepartment?.departmentID)?.let {
                        currentDepartment = it
                        requireView().findViewById<TextView>(R.id.tvTitle).text = it.departmentName
                    }
                    setListProject()
                }, {
                    // On failure the list is left as it was, the empty-state view is refreshed,
                    // and an error toast is shown.
                    if (isAdded) {
                        setupViewEmpty()
                        context?.let { MISACommon.showToastError(it, getString(R.string.ApplicationError)) }
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setupViewEmpty() {
        // Switches between the list and the empty placeholder depending on whether items has rows.
        // It needs the view to exist.
        if (this.items.isNotEmpty()) {
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.VISIBLE
            this.requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.GONE
        } else {
            this.requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.GONE
            this.requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
        }
    }
}

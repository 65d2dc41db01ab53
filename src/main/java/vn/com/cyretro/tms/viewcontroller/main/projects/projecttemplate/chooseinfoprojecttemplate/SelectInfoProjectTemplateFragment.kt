/*
 * Lets the user choose which parts of a project, and which task fields, to copy when creating a
 * project from a template, and then opens AddProjectTempFragment with the project and the role
 * list. initView loads the option rows from the presenter and seeds the project's two code lists
 * from the rows that start selected. It then binds the list and requests role areas and user info.
 * Checkbox changes go through the view holder's consumer, which keeps dependent task options
 * consistent, and the Continue tap rebuilds both code lists from the rows' current flags.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.chooseinfoprojecttemplate

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.CreateProjectFromTemplateEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.EProjectTemp
import vn.com.cyretro.tms.entity.project.ETaskTemp
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.SelectProjectTempEntity
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp.AddProjectTempFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.holder.SelectProjectTempViewHolder

class SelectInfoProjectTemplateFragment :
    BaseFragment<SelectInfoProjectTemplatePresenter>(),
    ISelectInfoProjectTemplateContact.ISelectInfoProjectTemplateView {
    /**
     * Set only through newInstance; its duplicateProjectOption and duplicateProjectTaskOption
     * lists are changed in place by several methods below.
     */
    var project: Project? = null
    var items = arrayListOf<SelectProjectTempEntity>()
    var adapter = MultiTypeAdapter()
    var selectProjectTempViewHolder = SelectProjectTempViewHolder()
    /**
     * When true, Continue always appends the checklist and description task codes, provided the
     * task list is not null.
     */
    var isEnableTaskBaseDetail: Boolean? = true
    /**
     * Filled by onSuccessGetRoleArea and passed on at Continue; it stays an empty list if that
     * callback has not arrived yet.
     */
    var listRole: ArrayList<RoleAreaEntity>? = arrayListOf()

    companion object {
        // The project is stored straight in the field, not in the fragment's arguments Bundle.
        fun newInstance(project: Project?): SelectInfoProjectTemplateFragment {
            val args = SelectInfoProjectTemplateFragment()
            args.project = project
            return args
        }
    }

    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            // With no context the list falls back to empty, and every later step works on zero
            // rows.
            items = this.context?.let { mPresenter.getDataProject(it) } ?: arrayListOf()
            // Must run after items is loaded, because it reads the rows' initial isSelect flags.
            initDefaultDuplicate()
            requireView().findViewById<AppCompatTextView>(R.id.tvNameProjectTemp).text = project?.projectName
            initRecyclerview()
            initListener()
            // The result comes back through onSuccessGetRoleArea.
            mPresenter.callServiceGetRoleArea(project?.projectID)
            MISACommon.getServiceUserInfo()
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
                mActivity.onBackPressed()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Creates the lists only when they are null or empty, so existing codes are kept and new ones
     * are appended without a duplicate check. A selected Task row contributes only its selected
     * subtasks' codes, not its own code. Any other selected row contributes its own code.
     */
    private fun initDefaultDuplicate() {
        try {
            if (project?.duplicateProjectOption.isNullOrEmpty())
                project?.duplicateProjectOption = arrayListOf()
            if (project?.duplicateProjectTaskOption.isNullOrEmpty())
                project?.duplicateProjectTaskOption = arrayListOf()
            items.forEach {
                if (it.codeProject == EProjectTemp.Task) {
                    if (it.isSelect == true) {
                        it.taskList?.forEach { entity ->
                            if (entity.isSelect == true) {
                                entity.codeTask?.code?.let { it1 -> project?.duplicateProjectTaskOption?.add(it1) }
                            }
                        }
                    }
                } else {
                    if (it.isSelect == true) {
                        it.codeProject?.code?.let { it1 -> project?.duplicateProjectOption?.add(it1) }
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    private fun initListener() {
        try {
            requireView().findViewById<AppCompatTextView>(R.id.tvContinues).onClick {
                // Both lists are reset on every tap, so the result depends only on the rows'
                // current flags and not on earlier taps or the user-option merge.
                project?.duplicateProjectOption = arrayListOf()
                project?.duplicateProjectTaskOption = arrayListOf()
                items.forEach {
                    if (it.isSelect == true) {
                        if (it.codeProject == EProjectTemp.Task) {
                            // Unlike initDefaultDuplicate, the Task row's own code is included
                            // here. Its selected subtasks are added too, except TaskBaseDetail.
                            project?.duplicateProjectOption?.add(EProjectTemp.Task.code)
                            it.taskList?.forEach { entity ->
                                if (entity.isSelect == true) {
                                    if (entity.codeTask != ETaskTemp.TaskBaseDetail) {
                                        entity.codeTask?.code?.let { it1 -> project?.duplicateProjectTaskOption?.add(it1) }
                                    }
                                } else {
                                    entity.codeTask?.code?.let { it1 ->
                                        project?.duplicateProjectTaskOption?.remove(
                                            it1
                                        )
                                    }
                                }
                            }
                        } else if (project?.duplicateProjectOption?.firstOrNull { e -> e == it.codeProject?.code } == null)
                            it.codeProject?.code?.let { it1 -> project?.duplicateProjectOption?.add(it1) }
                    } else {
                        if (it.codeProject == EProjectTemp.Task) {
                            // Deselecting Task nulls the task list, so every later add through ?.
                            // is skipped, including the checklist and description codes below.
                            project?.duplicateProjectTaskOption = null
                        } else
                            it.codeProject?.code?.let { it1 -> project?.duplicateProjectOption?.remove(it1) }
                    }
                }
                // Example: Task selected with subtasks A and B checked gives a task list of [A, B,
                // TaskChecklist, TaskDescription].
                if (isEnableTaskBaseDetail == true) {
                    project?.duplicateProjectTaskOption?.add(ETaskTemp.TaskChecklist.code)
                    project?.duplicateProjectTaskOption?.add(ETaskTemp.TaskDescription.code)
                }
                // Navigation happens only when the host is an AloneFragmentActivity; otherwise the
                // tap just updates the project.
                if (mActivity is AloneFragmentActivity)
                    (mActivity as AloneFragmentActivity).addFragment(
                        AddProjectTempFragment.newInstance(
                            project,
                            listRole
                        )
                    )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /*
     khởi tạo rv
     */
    private fun initRecyclerview() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvProjectTemplate).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvProjectTemplate).setHasFixedSize(true)
            // The binder must be registered for SelectProjectTempEntity before items are shown, or
            // the adapter has no binder for those rows.
            adapter.register(SelectProjectTempEntity::class.java, selectProjectTempViewHolder)
            adapter.items = items
            adapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.rvProjectTemplate).adapter = adapter
            /*Update data*/
            selectProjectTempViewHolder.consumer = {
                if (it.isProject == true) {
                    // For project-level rows, only the Members row can make active false. A toggle
                    // on any other project row sets active to true and re-enables the dependent
                    // task fields. Example: unchecking Members disables and unchecks TaskRelevant,
                    // TaskRepeat and TaskAssignee.
                    var active = true

                    if (it.codeProject == EProjectTemp.Members) {
                        active = it.isSelect ?: false
                    }
                    items.firstOrNull { e -> e.codeProject == EProjectTemp.Task }?.let { e ->
                        e.taskList?.forEach { f ->
                            if (f.codeTask == ETaskTemp.TaskRelevant) {
                                f.isEnable = active
                                if (!active) {
                                    f.isSelect = active
                                }
                            }
                            if (f.codeTask == ETaskTemp.TaskRepeat) {
                                f.isEnable = active
                                if (!active) {
                                    f.isSelect = active
                                }
                            }
                            if (f.codeTask == ETaskTemp.TaskAssignee) {
                                f.isEnable = active
                                if (!active) {
                                    f.isSelect = active
                                }

                                // This runs even while active is true: whenever TaskAssignee is
                                // unselected, TaskRepeat is unselected as well, because repeat
                                // depends on an assignee.
                                if (f.isSelect == false) {
                                    e.taskList?.firstOrNull { it.codeTask == ETaskTemp.TaskRepeat }?.isSelect = false
                                }
                            }
                        }
                    }
                } else {
                    // For task-level rows, unchecking either the assignee or the finish date also
                    // unchecks TaskRemind, since a reminder needs both. Checking them again does
                    // not re-select it.
                    if (it.codeTask == ETaskTemp.TaskAssignee && it.isSelect == false) {
                        this.items.firstOrNull { e -> e.codeProject == EProjectTemp.Task }?.let { e ->
                            e.taskList?.firstOrNull { task -> task.codeTask == ETaskTemp.TaskRemind }?.isSelect = false
                        }
                    }
                    if (it.codeTask == ETaskTemp.TaskFinishDate && it.isSelect == false) {
                        this.items.firstOrNull { e -> e.codeProject == EProjectTemp.Task }?.let { e ->
                            e.taskList?.firstOrNull { task -> task.codeTask == ETaskTemp.TaskRemind }?.isSelect = false
                        }
                    }

                }

                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_info_project_template
    }

    /**
     * The presenter shares the fragment's compositeDisposable for its service calls.
     */
    override fun getPresenter() = SelectInfoProjectTemplatePresenter(this, compositeDisposable)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and unregistering in onDetach means OnSuccessUserInfo events reach this
        // fragment only while it is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onSuccessGetRoleArea(listData: ArrayList<RoleAreaEntity>?) {
        try {
            listRole = listData
            // Pre-checks the second role. With fewer than two entries, get(1) throws and the catch
            // passes the exception to handleException; listRole is already assigned before that
            // happens.
            listData?.get(1)?.isCheck = true
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Applies the user's saved template choice from the cached user options, or falls back to the
     * defaults when none is stored.
     */
    @Subscribe
    fun onSuccessUserInfoEvent(event: OnSuccessUserInfo) {
        try {
            val data =
                MISACommon.cacheUser.userOptions?.createProjectFromTemplate
            // A null or empty saved value runs initDefaultDuplicate, which appends the default
            // codes to the lists again.
            if (!data.isNullOrEmpty()) {
                val userOption = MISACommon.convertJsonToObject(
                    data,
                    CreateProjectFromTemplateEntity::class.java
                )
                if (project?.duplicateProjectOption.isNullOrEmpty())
                    project?.duplicateProjectOption = arrayListOf()
                // Saved codes are appended to whatever the lists already hold, and duplicates are
                // not removed. Continue rebuilds the lists from the flags anyway.
                project?.duplicateProjectOption?.addAll(userOption?.duplicateProjectOption ?: arrayListOf())
                if (project?.duplicateProjectTaskOption.isNullOrEmpty())
                    project?.duplicateProjectTaskOption = arrayListOf()
                project?.duplicateProjectTaskOption?.addAll(userOption?.duplicateProjectTaskOption ?: arrayListOf())

                val listProject = userOption?.duplicateProjectOption
                val listTask = userOption?.duplicateProjectTaskOption
                this.items.forEach {
                    // If the saved project list is null, active is null and the row's isSelect
                    // becomes null, which every check in this file treats as unselected.
                    var active = listProject?.any { e -> e == it.codeProject?.code }

                    it.isSelect = active
                    if (it.codeProject == EProjectTemp.Task) {

                        // The first subtask (index 0) is skipped, so its isSelect keeps its loaded
                        // value whatever the saved options say.
                        it.taskList?.forEachIndexed { index, e ->
                            if (index != 0) {
                                active = listTask?.any { f -> f == e.codeTask?.code }
                                e.isSelect = active
                            }
                        }
                    }
                }
                // Row flags were changed directly on the shared items list, so a full refresh is
                // needed to redraw the checkboxes.
                adapter.notifyDataSetChanged()

            } else {
                initDefaultDuplicate()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

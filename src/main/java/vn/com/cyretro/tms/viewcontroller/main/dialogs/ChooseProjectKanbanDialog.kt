/*
 * Lets the user move a task to another project and pick a kanban column in it, then hands the
 * chosen Project to the consumer callback. initView builds a working Project from the task, sets
 * whether the column row is enabled, draws the project row and fetches that project's columns.
 * Each fetch result redraws the column row and settles project.kanbanID and kanbanName. Picking a
 * project from DialogChooseProjectV2 replaces the working Project and repeats that cycle, while
 * picking a column only edits it. Save compares the chosen project with the task's own and,
 * depending on archive states, may ask for confirmation before calling the consumer and closing.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_choose_project_kanban.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.EStatusArchive
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject.DialogChooseProjectV2

/**
 * taskDetailEntity supplies the starting project and column and the permission and status checks.
 * responseDataDetail supplies the parent task and the project's subtask rule.
 * listConfigCustomViewForDisplay only selects a save branch, and consumer receives the final
 * Project on save.
 */
class ChooseProjectKanbanDialog(
    var taskDetailEntity: TaskDetailEntity?,
    var listConfigCustomViewForDisplay: ArrayList<CustomField>?,
    var responseDataDetail: TaskDetailResponse?,
    var consumer: ((project: Project?) -> Unit)?,
) : BaseDialogFragment() {
    /**
     * Columns of the current project as last returned by the server. It is null before the first
     * response or when the response has no data. chooseKanban sorts it in place, and the picker's
     * index refers to that order.
     */
    var listKanbansItem: ArrayList<KanbansItem?>? = null
    /**
     * Working selection: built from the task in initView, replaced by changeProject, edited by
     * column choices and passed to consumer on save.
     */
    var project: Project? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_project_kanban
    }

    override fun getLayoutWidth(): Int {
        // Width in pixels is the screen width less the _50sdp dimension.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            TaskBusiness.checkSettingGeneralTask(taskDetailEntity)
            // Icon and colour prefer projectIcon and projectIconColor over icon and iconColor. The
            // column comes from the task before the task's project, so a task with kanbanID 7
            // keeps 7 even if its project holds another.
            project = Project(
                projectID = taskDetailEntity?.projectID,
                projectName = taskDetailEntity?.projectName,
                departmentID = taskDetailEntity?.departmentID,
                projectIcon = taskDetailEntity?.project?.projectIcon ?: taskDetailEntity?.project?.icon,
                projectIconColor = taskDetailEntity?.project?.projectIconColor ?: taskDetailEntity?.project?.iconColor,
                kanbans = taskDetailEntity?.project?.kanbans,
                kanbanID = taskDetailEntity?.kanbanID ?: taskDetailEntity?.project?.kanbanID,
                kanbanName = taskDetailEntity?.kanbanName ?: taskDetailEntity?.project?.kanbanName,
            )
            // A throw in any of these steps skips the rest, including listener setup.
            validateKanban()
            setViewProject()
            getKanbanByProjectId()
            initListener()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setViewProject() {
        try {
            // The icon link is taken from projectIcon, then icon, then an empty string; the
            // default project drawable covers both loading and failure.
            Glide.with(mActivity)
                .load(MISACommon.getLinkIcon(this.project?.projectIcon ?: this.project?.icon ?: ""))
                .error(R.drawable.ic_project_24)
                .placeholder(R.drawable.ic_project_24)
                .into(ivProject)
            val background = ContextCompat.getDrawable(mActivity, R.drawable.bg_border_project)
            // The inner try means a colour that fails to parse does not stop the white tint and
            // the project name below.
            try {
                background?.setColorFilter(
                    MISACommon.parseColor((this.project?.projectIconColor ?: this.project?.iconColor ?: "")),
                    PorterDuff.Mode.SRC
                )
                ivProject.background = background
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
            // SRC_ATOP paints the icon white over the coloured background.
            ivProject.setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_ATOP
            )
            tvNameProject.text = this.project?.projectName
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // Uses the project's current kanban column, or the first column when it is not in the list
    private fun setupViewKanban() {
        try {
            // Icon, colour and name each run the same lookup: the item whose kanbanID equals
            // project.kanbanID, else the first item, else an empty string. With columns [A id 1, B
            // id 2] and kanbanID 5, all three come from A.
            Glide.with(mActivity)
                .load(
                    MISACommon.getLinkIcon(
                        (listKanbansItem?.firstOrNull { it?.kanbanID == this.project?.kanbanID }?.icon
                            ?: listKanbansItem?.firstOrNull()?.icon ?: ""))
                )
                .error(R.drawable.ic_project_24)
                .placeholder(R.drawable.ic_project_24)
                .into(ivKanban)
            val background = ContextCompat.getDrawable(mActivity, R.drawable.bg_border_project)
            try {
                background?.setColorFilter(
                    MISACommon.parseColor(
                        (listKanbansItem?.firstOrNull { it?.kanbanID == this.project?.kanbanID }?.headerColor
                            ?: listKanbansItem?.firstOrNull()?.headerColor ?: "")
                    ),
                    PorterDuff.Mode.SRC
                )
                ivKanban.background = background
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
            ivKanban.setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_ATOP
            )
            tvNameKanban.text =
                (listKanbansItem?.firstOrNull { it?.kanbanID == this.project?.kanbanID }?.columnName
                    ?: listKanbansItem?.firstOrNull()?.columnName ?: "")
            // The resolved ID is written back before the name lookup below, so that lookup matches
            // the same item; in the example kanbanID becomes 1 and kanbanName A. A null or empty
            // list leaves kanbanID null and kanbanName empty.
            this.project?.kanbanID =
                listKanbansItem?.firstOrNull { it?.kanbanID == this.project?.kanbanID }?.kanbanID
                    ?: listKanbansItem?.firstOrNull()?.kanbanID
            this.project?.kanbanName =
                listKanbansItem?.firstOrNull { it?.kanbanID == this.project?.kanbanID }?.columnName
                    ?: listKanbansItem?.firstOrNull()?.columnName ?: ""
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun validateKanban() {
        // The column row is locked only when all three conditions hold. The task has a parent,
        // isAllowsSubTasksDiffer is exactly false rather than null, and the selected project is
        // the parent's project. Moving to another project unlocks it when changeProject calls this
        // again.
        if ((taskDetailEntity?.parentID != null) && (responseDataDetail?.projectData?.isAllowsSubTasksDiffer == false) &&
            this.project?.projectID == responseDataDetail?.taskParent?.projectID
        ) {
            rlKanban.isEnabled = false
            rlKanban.alpha = 0.5f
        } else {
            rlKanban.isEnabled = true
            rlKanban.alpha = 1f
        }
    }

    private fun getKanbanByProjectId() {
        // A null projectID is sent as 0. The request runs on the io scheduler and its result is
        // handled on the main thread, where the views are touched.
        compositeDisposable.add(
            TaskAPIClient.newInstance()
                .getKanbanByProjectID(projectID = this.project?.projectID ?: 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<BaseAppResponse<ArrayList<KanbansItem>?>>() {
                    // On failure nothing is updated: listKanbansItem and the column row keep what
                    // they held before.
                    override fun onError(ex: Throwable) {
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<KanbansItem>?>) {
                        // Copies the data into a list of nullable items; a null data field sets
                        // the list to null.
                        listKanbansItem = response.data?.let { ArrayList<KanbansItem?>(it) }
                        // Same rule as validateKanban. Inside the parent's project, when differing
                        // subtasks are disallowed, the column is forced to the parent's column
                        // before the view is drawn. If that column is not in the list,
                        // setupViewKanban falls back to the first item.
                        if (this@ChooseProjectKanbanDialog.project?.projectID == responseDataDetail?.taskParent?.projectID) {
                            if (responseDataDetail?.projectData?.isAllowsSubTasksDiffer == false) {
                                this@ChooseProjectKanbanDialog.project?.kanbanID =
                                    responseDataDetail?.taskParent?.kanbanID
                                this@ChooseProjectKanbanDialog.project?.kanbanName =
                                    responseDataDetail?.taskParent?.kanbanName
                            }
                        }
                        setupViewKanban()
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    private fun initListener() {
        tvSave.onClick {
            processSave()
        }
        tvCancel.onClick {
            dismissAllowingStateLoss()
        }
        // Changing project needs the EditProjectTask permission; without it a no-permission toast
        // is shown and no chooser opens.
        rlProject.onClick {
            if (MISACommon.hasTaskPermissionV2(
                    taskDetailEntity,
                    TaskPermissionEnum.EditProjectTask,
                    context
                )
            ) {
                showChooseProject()
            } else {
                MISACommon.showToastError(
                    context = requireContext(),
                    msg = getString(R.string.no_permission)
                )
            }
        }
        rlKanban.onClick {
            chooseKanban()
        }
    }

    private fun showChooseProject() {
        try {
            // The chooser opens on the current project. Its pick goes through changeProject with
            // the default flag, so the column is cleared and the new project's first column is
            // taken once its list loads.
            DialogChooseProjectV2()
                .assignCurrentProject(this.project)
                .setConsumer {
                    changeProject(it)
                }.show(parentFragmentManager, null)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    private fun chooseKanban() {
        // Elvis binds tighter than the comparison, so a null list counts as size 0 and is not
        // sorted. The sort is in place, so the picker index idx below points into this same
        // ordered list.
        if (listKanbansItem?.size ?: 0 > 1) {
            listKanbansItem?.sortWith(KanbanSortOrderComparator())
        }
        // Builds one popup row per column, marked selected where it matches project.kanbanID; a
        // null column name shows as an empty string.
        val listData: ArrayList<ObjectPopup> = arrayListOf<ObjectPopup>().apply {
            listKanbansItem?.forEach {
                add(
                    ObjectPopup(
                        option = it?.columnName ?: "",
                        code = it?.kanbanID,
                        isSelected = this@ChooseProjectKanbanDialog.project?.kanbanID == it?.kanbanID
                    )
                )
            }
        }
        // The ID and name are read from listKanbansItem at idx, the row's position in the list
        // built above; setupViewKanban then redraws the row and re-resolves both values.
        ChooseKanbanDialog(listData, null) { item, idx ->
            this.project?.kanbanID = listKanbansItem?.get(idx)?.kanbanID
            this.project?.kanbanName = listKanbansItem?.get(idx)?.columnName
            setupViewKanban()
        }.show(parentFragmentManager)
    }

    private fun processSave() {
        // Same project as the task had: only the column may have changed, so the Project goes
        // straight to the consumer with no prompt.
        if (this.project?.projectID == taskDetailEntity?.projectID) {
            consumer?.invoke(this.project)
            dismissAllowingStateLoss()
        } else {
            // For a move to another project, the outcome depends on the task's status and whether
            // the target project is archived. Archived task to archived project moves at once, as
            // do active task to active project and any other status. Archived task to active
            // project asks first with the move message, and active task to archived project asks
            // first with the archive message.
            if (listConfigCustomViewForDisplay?.isEmpty() == true) {
                if (taskDetailEntity?.taskStatus == EStatusArchive.ARCHIVE.value) {
                    if (this.project?.isProjectArchive() == true) {
                        confirmChangeProjectDialog(this.project)
                    } else {
                        DialogConfimrMessage.newInstance(
                            null,
                            (
                                getString(
                                    R.string.are_you_sure_to_move_task_to_this_project,
                                    this.project?.projectName
                                )
                            ),
                            getString(R.string.accept),
                            getString(R.string.cancel),
                            {
                                // Accept runs the same three steps as confirmChangeProjectDialog.
                                changeProject(this.project, true)
                                consumer?.invoke(this.project)
                                dismissAllowingStateLoss()
                            }
                        ).show(parentFragmentManager)
                    }
                } else if (taskDetailEntity?.taskStatus == EStatusArchive.ACTIVITY.value) {
                    if (this.project?.isProjectArchive() == true) {
                        DialogConfimrMessage.newInstance(
                            null,
                            (
                                getString(
                                    R.string.confirm_archive,
                                    this.project?.projectName
                                )
                            ),
                            getString(R.string.accept),
                            getString(R.string.cancel),
                            {
                                changeProject(this.project, true)
                                consumer?.invoke(this.project)
                                dismissAllowingStateLoss()
                            }
                        ).show(parentFragmentManager)
                    } else {
                        confirmChangeProjectDialog(this.project)
                    }
                } else {
                    confirmChangeProjectDialog(this.project)
                }
            } else {
                // When custom fields are configured, the same status and archive rules as the
                // branch above apply.
                if (taskDetailEntity?.taskStatus == EStatusArchive.ARCHIVE.value) {
                    if (this@ChooseProjectKanbanDialog.project?.isProjectArchive() == true) {
                        confirmChangeProjectDialog(this@ChooseProjectKanbanDialog.project)
                    } else {
                        DialogConfimrMessage.newInstance(
                            null,
                            (
                                getString(
                                    R.string.are_you_sure_to_move_task_to_this_project,
                                    this@ChooseProjectKanbanDialog.project?.projectName
                                )
                            ),
                            getString(R.string.accept),
                            getString(R.string.cancel),
                            {
                                changeProject(this@ChooseProjectKanbanDialog.project, true)
                                consumer?.invoke(this@ChooseProjectKanbanDialog.project)
                                dismissAllowingStateLoss()
                            }
                        ).show(parentFragmentManager)
                    }
                } else if (taskDetailEntity?.taskStatus == EStatusArchive.ACTIVITY.value) {
                    if (this@ChooseProjectKanbanDialog.project?.isProjectArchive() == true) {
                        DialogConfimrMessage.newInstance(
                            null,
                            (
                                getString(
                                    R.string.confirm_archive,
                                    this@ChooseProjectKanbanDialog.project?.projectName
                                )
                            ),
                            getString(R.string.accept),
                            getString(R.string.cancel),
                            {
                                changeProject(this@ChooseProjectKanbanDialog.project, true)
                                consumer?.invoke(this@ChooseProjectKanbanDialog.project)
                                dismissAllowingStateLoss()
                            }
                        ).show(parentFragmentManager)
                    } else {
                        confirmChangeProjectDialog(this@ChooseProjectKanbanDialog.project)
                    }
                } else {
                    confirmChangeProjectDialog(this@ChooseProjectKanbanDialog.project)
                }
            }
        }
    }

    /**
     * Every caller passes this.project, whose projectID already matches, so changeProject returns
     * without changes here and the consumer gets the Project as selected.
     */
    private fun confirmChangeProjectDialog(project: Project?) {
        changeProject(project, true)
        consumer?.invoke(project)
        dismissAllowingStateLoss()
    }

    /**
     * Ignores null and any project with the current projectID. The passed object itself becomes
     * the working Project. With isChangeLocPosition false the column is cleared, so the reload
     * settles on the first column; with true the passed project's column is kept and tried first.
     */
    private fun changeProject(project: Project?, isChangeLocPosition: Boolean = false) {
        if (project != null
            && this.project?.projectID != project.projectID
        ) {
            this.project = project
            if (isChangeLocPosition == false) {
                this.project?.kanbanID = null
                this.project?.kanbanName = null
            }
            validateKanban()
            setViewProject()
            // Repeats the initView sequence for the new project, but listeners are not set up
            // again.
            getKanbanByProjectId()
        }
    }

}

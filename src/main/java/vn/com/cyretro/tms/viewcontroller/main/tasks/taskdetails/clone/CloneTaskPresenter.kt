/*
 * Runs the clone-task screen's server calls: duplicating a task, fetching every child task of a
 * task at all levels, and fetching a project's kanban columns. Each method builds a request from
 * TaskAPIClient and passes it, with a callback object, to the model's async helper. Results go
 * back through the ICloneTaskView given to the constructor. A call does nothing when getModel()
 * returns null. An exception thrown while building a request goes to MISACommon.handleException
 * and does not reach the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.tasks.DuplicateTaskEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.ICloneTaskContact.ICloneTaskPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.ICloneTaskContact.ICloneTaskView

class CloneTaskPresenter(
    view: ICloneTaskView,
    disposable: CompositeDisposable
) :
    BasePresenter<ICloneTaskView, BaseModel>(view, disposable),
    ICloneTaskPresenter {

    /**
     * Gives BasePresenter a plain BaseModel, whose async helper runs every request in this
     * presenter.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * The loading dialog is shown on start and hidden on finish. The view gets the new task's ID
     * on success and onFailClone on failure.
     */
    override fun duplicateTask(task: DuplicateTaskEntity?) {
        try {
            getModel()?.async(
                this,
                TaskAPIClient.newInstance().duplicateTask(task),
                object : ICallbackResponse<Int> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFail(error: String?) {
                       view.onFailClone()
                    }

                    // A null ID skips onSuccessClone, but the clone-success message is still shown
                    // through showToastError in both cases.
                    override fun onSuccess(response: Int?) {
                        response?.let {
                            view.onSuccessClone(response)
                        }
                        view.showToastError(
                            TMSApplication.mInstance.getString(R.string.clone_task_success)
                        )
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(
                e
            )
        }
    }

    /**
     * Reports the IDs of all nested child tasks of taskID. On every callback path the view
     * receives a list, which is empty on error, failure or an empty response.
     */
    override fun getChildTaskAllLevel(taskID: Int?) {

        try {
            getModel()?.async(
                this,
                TaskAPIClient.newInstance().getChildTaskAllLevel(taskID),
                object : ICallbackResponse<ArrayList<ChildTaskCloneEntity>> {
                    override fun onError(e: Throwable) {
                        view.getChildTaskAllLevelSuccess(arrayListOf())
                        // The empty list is sent before the base error handling runs.
                        super.onError(e)
                    }

                    override fun onFail(error: String?) {
                        view.getChildTaskAllLevelSuccess(arrayListOf())
                    }

                    override fun onSuccess(response: ArrayList<ChildTaskCloneEntity>?) {
                        if (response.isNullOrEmpty()) {
                            view.getChildTaskAllLevelSuccess(arrayListOf())
                        } else {
                            val listChildTask: ArrayList<Int> = ArrayList()
                            // Entries with a null taskID are skipped. For example, IDs 5, null and
                            // 7 give the list [5, 7].
                            response.forEach { childTaskCloneEntity ->
                                listChildTask.add(childTaskCloneEntity.taskID ?: return@forEach)
                            }

                            view.getChildTaskAllLevelSuccess(listChildTask)
                        }
                    }
                })
        } catch (e: Exception) {

            MISACommon.handleException(
                e
            )
        }
    }

    /**
     * A null projectId is sent to the server as 0. The kanban list, which may be null, is passed
     * to the view unchanged.
     */
    override fun getKanbanByProjectID(projectId: Int?) {
        try {
            getModel()?.async(
                this,
                TaskAPIClient.newInstance().getKanbanByProjectID(projectId ?: 0),
                object : ICallbackResponse<ArrayList<KanbansItem>> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    // On failure this only hides the dialog, and the view gets no other signal of
                    // the failure.
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<KanbansItem>?) {
                        view.onSuccessResponseListKanban(response)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(
                e
            )
        }
    }
}

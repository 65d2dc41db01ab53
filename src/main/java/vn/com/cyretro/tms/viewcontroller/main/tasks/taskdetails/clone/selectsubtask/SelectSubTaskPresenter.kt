/*
 * Loads every level of subtasks under a task from the task API and turns the result into what the
 * subtask picker needs. Both loaders make the same request through the model's async helper. Each
 * callback shows the loading dialog on start and hides it on error, failure or success.
 * getChildTaskAllLevel gives the view the level-1 tasks, each with its direct-child count, plus
 * the ID of every returned task. getChildTaskAllLevelByTaskID passes only the flat ID list to a
 * caller-supplied consumer. Errors and failures still deliver empty lists, so the view or consumer
 * is called.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * for chọn công việc con theo cấp của nó
 */
class SelectSubTaskPresenter : BasePresenter<ISelectSubTaskFragment.ISelectSubTaskFragmentView, BaseModel>, ISelectSubTaskFragment.ISelectSubTaskFragmentPresenter {
    constructor(view: ISelectSubTaskFragment.ISelectSubTaskFragmentView, disposable: CompositeDisposable) : super(view, disposable)

    /**
     * Supplies the plain BaseModel whose async helper both loaders use to run their requests.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * get data child level
     * @param taskID: ID
     *
     * **/
    override fun getChildTaskAllLevel(taskID: Int?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getChildTaskAllLevel(taskID)
                , object : ICallbackResponse<ArrayList<ChildTaskCloneEntity>> {
                    override fun onStart() {
                        view.showDialogLoading()
                        super.onStart()
                    }

                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                        // The error path still reports success, with two empty lists, so the
                        // screen can clear itself; super.onError then runs the callback's default
                        // error handling.
                        view.getChildTaskAllLevelSuccess(arrayListOf(), arrayListOf())
                        super.onError(e)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        view.getChildTaskAllLevelSuccess(arrayListOf(), arrayListOf())
                    }

                    override fun onSuccess(response: ArrayList<ChildTaskCloneEntity>?) {
                        view.hideDialogLoading()
                        if (response.isNullOrEmpty()) {
                            view.getChildTaskAllLevelSuccess(arrayListOf(), arrayListOf())
                        } else {
                            // Only level-1 tasks reach the view as rows; deeper tasks appear there
                            // only as child counts and as IDs in listTaskID.
                            val arrLevel1 = response.filter { it.level == 1 }
                            val listTaskID = arrayListOf<Int>()
                            if (arrLevel1.isNotEmpty() == true) {
                                // count the direct children of each level-1 task
                                arrLevel1.forEach { level1 ->
                                    val listChild =
                                        response.filter { level1.taskID == it.parentID }
                                    // Counts only direct children and writes the count onto the
                                    // response object itself. Example: task 5 at level 1, tasks 8
                                    // and 9 with parentID 5 and task 12 with parentID 8 gives task
                                    // 5 a quantityChildTask of 2.
                                    level1.quantityChildTask = listChild.size
                                }
                            }

                            // Collects the IDs of every returned task, level 1 included; a null
                            // taskID is stored as 0.
                            response?.forEach { child ->
                                listTaskID.add(child.taskID ?: 0)
                            }
                            view.getChildTaskAllLevelSuccess(ArrayList(arrLevel1), listTaskID)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Makes the same request as getChildTaskAllLevel but does no level filtering or counting; a
     * null or empty response yields an empty list for the consumer.
     */
    override fun getChildTaskAllLevelByTaskID(taskID: Int?, consumer: (ArrayList<Int>) -> Unit) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getChildTaskAllLevel(taskID)
                , object : ICallbackResponse<ArrayList<ChildTaskCloneEntity>> {
                    override fun onStart() {
                        view.showDialogLoading()
                        super.onStart()
                    }

                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                        consumer.invoke(arrayListOf())
                        super.onError(e)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        consumer.invoke(arrayListOf())
                    }

                    override fun onSuccess(response: ArrayList<ChildTaskCloneEntity>?) {
                        view.hideDialogLoading()
                        val listTaskID = arrayListOf<Int>()
                        if ((response?.isNotEmpty() == true)) {
                            response.forEach { child ->
                                listTaskID.add(child.taskID ?: 0)
                            }
                        }
                        consumer.invoke(listTaskID)
                    }
                }
            )
        } catch (e: Exception) {
            // An exception thrown while the request is built or handed to the model is logged
            // through MISACommon.handleException instead of propagating to the caller.
            MISACommon.handleException(e)
        }
    }


}

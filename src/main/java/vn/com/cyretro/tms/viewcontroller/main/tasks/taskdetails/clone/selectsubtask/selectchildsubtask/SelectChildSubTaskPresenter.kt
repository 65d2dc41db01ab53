/*
 * Loads the whole child-task tree of one task through TaskAPIClient.getChildTaskAllLevel, run by
 * the model's async call, and shows a loading dialog while the request runs. Both entry points
 * send the same request but shape the flat result differently. One keeps only level-1 tasks, each
 * tagged with its number of direct children, and hands them to the view. The other passes every
 * returned task ID to a caller-supplied callback. On failure or error both hand over an empty
 * list, so the view or callback still gets a result, and exceptions thrown while building the
 * request go to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask.ISelectChildSubTask.ISelectChildSubTaskPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask.ISelectChildSubTask.ISelectChildSubTaskView

class SelectChildSubTaskPresenter(itemView: ISelectChildSubTaskView,
                                  disposable: CompositeDisposable) : BasePresenter<ISelectChildSubTaskView, BaseModel?>(itemView, disposable), ISelectChildSubTaskPresenter{

    /**
     * The model used by the async calls below is a plain BaseModel; because they go through
     * model?, a null model means no request, no dialog and no callback.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getChildTaskAllLevel(taskID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getChildTaskAllLevel(taskID), object :
                ICallbackResponse<ArrayList<ChildTaskCloneEntity>?> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onSuccess(response: ArrayList<ChildTaskCloneEntity>?) {
                    view.hideDialogLoading()
                    // A null or empty response still reaches the view as an empty list, so the
                    // screen can clear itself instead of waiting.
                    if (response == null || response.isEmpty()) {
                        view.getChildTaskAllLevelSuccess(arrayListOf())
                    } else {
                        val listTaskLevel1 = arrayListOf<ChildTaskCloneEntity>()
                        // Entries whose level is null are skipped, not treated as level 1.
                        for (child in response) {
                            child.level?.let {
                                if (it == 1) {
                                    listTaskLevel1.add(child)
                                }
                            }

                        }
                        // Counts only direct children: for each level-1 task, every entry whose
                        // parentID equals its taskID. For example, with A (id 1, level 1), B (id
                        // 2, parent 1) and C (id 3, parent 2), A gets quantityChildTask 1, because
                        // C belongs to B. The work grows with level-1 tasks times response size.
                        if(listTaskLevel1.isNotEmpty()){
                            for(task in listTaskLevel1){
                                val listChild = arrayListOf<ChildTaskCloneEntity>()
                                for (child in response) {
                                    if (task.taskID == child.parentID) {
                                        listChild.add(child)
                                    }
                                }
                                // Sets the count on the response entity itself, so the objects
                                // sent to the view are the same ones the API returned.
                                task.quantityChildTask = listChild.size
                            }
                        }
                        // If the response has entries but none at level 1, the view gets an empty
                        // list.
                        view.getChildTaskAllLevelSuccess(listTaskLevel1)
                    }
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    view.getChildTaskAllLevelSuccess(arrayListOf())
                }

                override fun onError(e: Throwable) {
                    view.hideDialogLoading()
                    view.getChildTaskAllLevelSuccess(arrayListOf())
                    // The view has already been updated before the interface's default error
                    // handling runs.
                    super.onError(e)
                }
            })
        } catch (exception: Exception) {
            MISACommon.handleException(exception)
        }
    }

    /**
     * Unlike getChildTaskAllLevel, this does not filter by level: the consumer gets the taskID of
     * every entry, in response order, including null IDs.
     */
    override fun getChildTaskAllLevelByTaskID(taskID: Int?, consumer: (ArrayList<Int?>) -> Unit) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getChildTaskAllLevel(taskID), object :
                ICallbackResponse<ArrayList<ChildTaskCloneEntity>?> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onSuccess(response: ArrayList<ChildTaskCloneEntity>?) {
                    view.hideDialogLoading()
                    val listId = arrayListOf<Int?>()
                    response?.let {
                        if(it.isNotEmpty()){
                            for (child in it) {
                                listId.add(child.taskID)
                            }
                        }
                    }
                    // The consumer also runs when the response is null or empty, in that case with
                    // an empty list.
                    consumer.invoke(listId)
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    consumer.invoke(arrayListOf())
                }

                override fun onError(e: Throwable) {
                    view.hideDialogLoading()
                    consumer.invoke(arrayListOf())
                    super.onError(e)
                }
            })
        } catch (exception: Exception) {
            MISACommon.handleException(exception)
        }
    }
}

/*
 * Loads tasks for a search-result screen by assignment ID or tag ID, and saves a task's involved
 * people. Each method builds a request through TaskAPIClient and passes it to the model's async
 * with a callback. Loaded tasks go to the view through getTaskSuccess, and onFinish turns off the
 * shimmer or hides the loading dialog. A successful people update posts a TaskDetailUpdateEvent on
 * the default EventBus for its subscribers. Exceptions thrown while setting up a call go to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.search.SearchParam
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class SearchResultPresenter(view: ISearchResultContract.ISearchResultView, disposable: CompositeDisposable)  : BasePresenter<ISearchResultContract.ISearchResultView, BaseModel>(view,
    disposable), ISearchResultContract.ISearchResultPresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getTaskByAssignID(assignID: String) {
        try {
            // Because of the safe call, no request is sent and no callback runs while model is
            // null.
            model?.async(this, TaskAPIClient.newInstance().getTaskByAssignID(
                SearchParam(assignID = assignID)
            ),
                object : ICallbackResponse<List<List<TaskDetailEntity>>> {
                    override fun onSuccess(response: List<List<TaskDetailEntity>>?) {
                        // A null or empty response leaves the view untouched; otherwise the nested
                        // groups are joined in order, so [[a,b],[c]] becomes [a,b,c].
                        if(!response.isNullOrEmpty()) {
                            val list = arrayListOf<TaskDetailEntity>()
                            for (item in response) {
                                list.addAll(item)
                            }
                            view.getTaskSuccess(list)
                        }
                    }

                    override fun onFail(error: String?) {

                    }

                    override fun onFinish() {
                        super.onFinish()
                        // The shimmer is cleared in onFinish rather than in onSuccess, so it does
                        // not depend on the response being non-empty.
                        view.setShimmerLoading(false)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getTaskByTagID(tagID: String) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getTaskByTagID(
                SearchParam(tagID = tagID)
            ),
                object : ICallbackResponse<List<List<TaskDetailEntity>>> {
                    override fun onSuccess(response: List<List<TaskDetailEntity>>?) {
                        if(!response.isNullOrEmpty()) {
                            val list = arrayListOf<TaskDetailEntity>()
                            // Only the first group reaches the view: for [[a,b],[c]] it gets
                            // [a,b].
                            view.getTaskSuccess(response[0])
                        }
                    }

                    override fun onFail(error: String?) {

                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.setShimmerLoading(false)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // Only peopleInvolvedParams is sent; a null body still yields a PeopleInvolvedBody,
            // built from null.
            model?.async(
                this, TaskAPIClient.newInstance()
                    .setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)),
                object : ICallbackResponse<Any> {

                    override fun onSuccess(response: Any?) {
                        // The event carries no data, so subscribers must reload the task
                        // themselves.
                        EventBus.getDefault().post(TaskDetailUpdateEvent())
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        // The message comes from the presenter's context string resource, not from
                        // the error argument.
                        view.showToastError(this@SearchResultPresenter.mContext.getString(R.string.ServiceError))
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

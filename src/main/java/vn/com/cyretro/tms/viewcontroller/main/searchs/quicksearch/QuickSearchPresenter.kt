/*
 * Runs the quick search screen's server calls and turns their results into view updates. Each
 * method builds a request with a new TaskAPIClient and passes it to the model's async together
 * with this presenter and an ICallbackResponse. That callback then drives the loading dialog, the
 * empty state, the results or an error toast on the view. The model comes from createModel, and
 * async is skipped when model is null. Exceptions thrown while setting up a call go to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.search.SearchParam
import vn.com.cyretro.tms.entity.search.SearchResponse
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * Presenter xử lý business logic cho QuickSearch
 */
class QuickSearchPresenter(
    view: IQuickSearchView,
    disposable: CompositeDisposable
) : BasePresenter<IQuickSearchView, QuickSearchModel>(view, disposable),
    IQuickSearchPresenter {

    /**
     * isShowLoading only decides whether the loading dialog appears at start; onFinish hides it
     * either way.
     */
    override fun getFullSearchData(query: String, isShowLoading: Boolean) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance()
                    .getFullSearchData(SearchParam(query)),
                object : ICallbackResponse<SearchResponse> {
                    override fun onStart() {
                        super.onStart()
                        if (isShowLoading) view.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: SearchResponse?) {
                        if (response != null) {
                            // setUpItem runs before the emptiness check, so the check sees the
                            // lists as setUpItem leaves them.
                            response.setUpItem()
                            // The result counts as empty only when tasks, tags and implementers
                            // are all null or empty; for example one tag and no tasks still goes
                            // to getDataSuccess.
                            if ((response.listTaskPreView.isNullOrEmpty()
                                        && response.listTagPreView.isNullOrEmpty()
                                        && response.listImplementerPreView.isNullOrEmpty())
                            ) {
                                view.setViewNoData()
                            } else {
                                view.getDataSuccess(response)
                            }
                        } else {
                            // A null body is treated like an empty result, not as an error.
                            view.setViewNoData()
                        }
                    }

                    override fun onFail(data: String?) {
                        // Any failure shows the generic service error; the text in data is not
                        // shown.
                        view.showToastError(
                            mContext.getString(R.string.ServiceError)
                        )
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Gọi api giao việc cho người khác.
     */
    override fun taskAssignee(taskDetailEntity: TaskDetailEntity?) {
        try {
            // Sends a new TaskDetailEntity carrying only the task id and assignee fields; a null
            // argument sends nulls, and a missing email is sent as an empty string.
            model?.async(
                this,
                TaskAPIClient.newInstance().taskAssignee(
                    TaskDetailEntity(
                        taskID = taskDetailEntity?.taskID,
                        assigneeID = taskDetailEntity?.assigneeID,
                        assigneeName = taskDetailEntity?.assigneeName,
                        assigneeEmail = taskDetailEntity?.assigneeEmail ?: ""
                    )
                ),
                object : ICallbackResponse<Any> {
                    override fun onFinish() {
                        view.hideDialogLoading()
                    }

                    // The loading dialog is hidden from both onFinish and onError, so it closes on
                    // either path.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(data: Any?) {
                    }

                    override fun onFail(code: String?) {
                    }

                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * call api set peopleInvolvedParams
     */
    override fun updateRelatePeople(taskDetailEntity: TaskDetailEntity?) {
        try {
            // The request is only sent when hasTaskPermissionV2 grants EditPeopleInvolved;
            // otherwise the method returns without a call or a message.
            if (MISACommon.hasTaskPermissionV2(
                    taskDetailEntity,
                    TaskPermissionEnum.EditPeopleInvolved,
                    mContext
                )
            ) {
                // Only the task's peopleInvolvedParams go into the body, as ListUsers.
                model?.async(
                    this,
                    TaskAPIClient.newInstance().setTaskPeopleInvolved(
                        PeopleInvolvedBody(
                            ListUsers = taskDetailEntity?.peopleInvolvedParams
                        )
                    ),
                    object : ICallbackResponse<Any> {
                        override fun onFinish() {
                            super.onFinish()
                            view.hideDialogLoading()
                        }

                        override fun onSuccess(data: Any?) {
                        }

                        override fun onFail(data: String?) {
                            // Failures show the same generic service error as the search.
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }

                    })
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun createModel(): QuickSearchModel {
        return QuickSearchModel()
    }
}

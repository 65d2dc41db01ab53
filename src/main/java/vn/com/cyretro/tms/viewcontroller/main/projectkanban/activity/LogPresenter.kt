/*
 * Loads a project's activity log for a view and supplies the labels for its four-way activity
 * filter. getAllProjectLog builds a Base64 filter and paging parameters and sends them through
 * TaskAPIClient via the model's async call. It then reports back to the ILogView with either a
 * non-empty log list or a failure. getListFilter and getTextFilter map filter codes 1 to 4 to
 * localized strings through the presenter's context, so they need that context to be set.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity

import android.util.Base64
import android.util.Log

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.log.LogDataEntity
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class LogPresenter(view: ILogContact.ILogView,
                   disposable: CompositeDisposable)
    :
    BasePresenter<ILogContact.ILogView, BaseModel>(view,
        disposable), ILogContact.ILogPresenter {
    /**
     * The log screen needs no model state of its own, so a plain BaseModel is enough.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProjectLog(projectId: String, type: Int, pageIndex: Int, keyword: String?) {
        try {
            // For projectId "p1" this gives [["ProjectID","=","p1"]], which is then Base64-encoded
            // with DEFAULT flags and sent as the filter.
            val requestFilter = "[[\"ProjectID\",\"=\",\"${projectId}\"]]"
            val decodedFilter = Base64.encodeToString(requestFilter.toByteArray(), Base64.DEFAULT)
            // Pre-encoded sort value that is sent unchanged with every request.
            val requestSort = "W3sic2VsZWN0b3IiOiJMb2dUaW1lIiwiZGVzYyI6dHJ1ZX1d"

            val param = BaseParams(
                    cachedTimeInHours = 10,
                    filter = decodedFilter,
                    sort = requestSort,
                    take = pageIndex,
                    keyword = keyword
            )
            // If model is null, no request is sent and the view gets no callback.
            model?.async(
                    this,
                    TaskAPIClient.newInstance().getAllProjectLog(param, projectId, type),
                    object : ICallbackResponse<LogDataEntity> {
                        override fun onSuccess(response: LogDataEntity?) {
                            Log.e("pageLogData", response?.toJson() ?: "tester1")
                            // A null response, a null list and an empty list all go to
                            // onFailProjectLog with an empty message. Through this path the view
                            // cannot tell "no data" apart from an error.
                            if (response != null
                                    && response.pageLogData != null
                                    && response.pageLogData!!.isNotEmpty()
                            ) {
                                view.onSuccessProjectLog(response.pageLogData)
                            } else {
                                view.onFailProjectLog("")
                            }
                        }

                        override fun onFail(error: String?) {
                            view.onFailProjectLog(error)
                        }
                    })
        } catch (ex: Exception) {
            // Errors thrown while building or starting the request are handled here and are not
            // passed to the view.
            MISACommon.handleException(ex)
        }
    }
    /**
     * Code 1 starts selected, and each code matches a case in getTextFilter.
     */
    fun getListFilter(): ArrayList<ObjectPopup> =
            arrayListOf(
                    ObjectPopup(
                            option = getTextFilter(1),
                            code = 1,
                            isSelected = true
                    ),
                    ObjectPopup(
                            option = getTextFilter(2),
                            code = 2,
                            isSelected = false
                    ),
                    ObjectPopup(
                            option = getTextFilter(3),
                            code = 3,
                            isSelected = false
                    ),
                    ObjectPopup(
                            option = getTextFilter(4),
                            code = 4,
                            isSelected = false
                    )
            )

    fun getTextFilter(type: Int): String {
        // Any code outside 1 to 3, such as 4 or 0, falls through to the task-activity label.
        return when (type) {
            1 -> {
                mContext.getString(R.string.activity_filter_all_activity)
            }
            2 -> {
                mContext.getString(R.string.activity_filter_related_me)
            }
            3 -> {
                mContext.getString(R.string.activity_filter_project_activity)
            }
            else -> {
                mContext.getString(R.string.activity_filter_task_activity)
            }
        }
    }
}

/*
 * Drives the overview dashboard by sending one request per method through TaskAPIClient with
 * model.async and passing each result to the view or to a caller-supplied lambda. Some requests
 * use inline ICallbackResponse objects, and others hand the result to separate handler classes
 * that receive this presenter. The presenter keeps no state of its own beyond the view, model and
 * mContext it inherits from BasePresenter. Failures reach the view as onFailService codes: 0 for
 * the widget list and the dashboards, 2 for the department and project data. Every method except
 * getDetailSubtask sends exceptions thrown while starting a request to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.DepartmentProjectEntity
import vn.com.cyretro.tms.entity.overview.ListWidgetDataResponse
import vn.com.cyretro.tms.entity.overview.WidgetDefaultEntity
import vn.com.cyretro.tms.entity.overview.WidgetDepartmentParam
import vn.com.cyretro.tms.entity.overview.WidgetProjectParam
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class OverviewPresenter(view: IOverViewContract.IOverViewView, disposable: CompositeDisposable) :
    BasePresenter<IOverViewContract.IOverViewView, OverviewModel>(view, disposable),
    IOverViewContract.IOverViewPresenter {

    /**
     * Returns a fresh OverviewModel on every call; the requests below reach it through the
     * inherited model property.
     */
    override fun createModel(): OverviewModel {
        return OverviewModel()
    }

    override fun callServiceGetListWidget(isShowShimmer: Boolean) {
        try {
            // The caller decides whether the shimmer shows before the request. On success this
            // method does not clear it, so the view's onSuccessGetListWidget is left to settle it.
            view?.setShimmerLoading(isShowShimmer)
            model?.async(
                this,
                TaskAPIClient.newInstance().getListOverviewWidget(),
                object : ICallbackResponse<ListWidgetDataResponse> {
                    override fun onSuccess(response: ListWidgetDataResponse?) {
                        // A null response or a null widgetDefault list skips the filter, and the
                        // response still reaches the view unchanged, null included.
                        if (response?.widgetDefault != null) {
                            // Keep only the first default widget with dictionary key 2
                            val listWidget = arrayListOf<WidgetDefaultEntity>()
                            // The result holds at most one widget. For dictionary keys [1, 2, 3,
                            // 2] it keeps only the first entry with key 2. For [1, 3] it becomes
                            // an empty list.
                            for (entity in response.widgetDefault!!) {
                                if (entity.dictionaryKey == 2) {
                                    listWidget.add(entity)
                                    break
                                }
                            }
                            // The filtered list replaces the field on the response object itself,
                            // so the view receives the trimmed list rather than the server's full
                            // list.
                            response.widgetDefault = listWidget
                        }
                        view?.onSuccessGetListWidget(response)
                    }

                    // onError and onFail both hide the shimmer and report code 0. Only onError
                    // also logs the exception.
                    override fun onError(e: Throwable) {
                        view?.setShimmerLoading(false)
                        MISACommon.handleException(e)
                        view?.onFailService(0)
                    }

                    override fun onFail(error: String?) {
                        view?.setShimmerLoading(false)
                        view?.onFailService(0)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Unlike callServiceGetListWidget, this method does not touch the shimmer before the request.
     * The flag is only forwarded to TaskTodayLoadHandler along with this presenter.
     */
    override fun callServiceGetListTaskToday(isShowShimmer: Boolean) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getListTaskToday(),
                TaskTodayLoadHandler(isShowShimmer, this)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the report-type popup locally without any request. It always gives three options in a
     * fixed order: all tasks, done tasks, undone tasks. Each label comes from a string resource,
     * and each option is tagged with its EReportEmployeeOverview type.
     */
    override fun getDataReportByUser(context: Context): ArrayList<ObjectPopup> {
        val list = arrayListOf(
            ObjectPopup(
                context.getString(R.string.report_done_an_not_done_by_user),
                typeReportOverview = EReportEmployeeOverview.ALL_TASK_BY_USER
            ),
            ObjectPopup(
                context.getString(R.string.sum_done_task),
                typeReportOverview = EReportEmployeeOverview.TASK_DONE_BY_USER
            ),
            ObjectPopup(
                context.getString(R.string.sum_un_done_task),
                typeReportOverview = EReportEmployeeOverview.UN_DONE_TASK_BY_USER
            ),
        )
        return list
    }

    /**
     * The shimmer is hidden in onFinish instead of in each outcome branch, and the interface's own
     * onFinish still runs afterwards through super.
     */
    override fun callServiceGetDepartmentProjectData() {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance()
                    .getDepartmentProjectData(),
                object :
                    ICallbackResponse<ArrayList<ArrayList<DepartmentProjectEntity>>> {
                    override fun onSuccess(response: ArrayList<ArrayList<DepartmentProjectEntity>>?) {
                        // This guard keeps an exception thrown by the view while it renders the
                        // nested lists from escaping the callback. The exception goes to
                        // handleException instead.
                        try {
                            view?.onSuccessGetDepartmentProjectData(response)
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        MISACommon.handleException(e)
                        view?.onFailService(2)
                    }

                    override fun onFail(error: String?) {
                        view?.onFailService(2)
                    }

                    override fun onFinish() {
                        view?.setShimmerLoading(false)
                        super.onFinish()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * This method, getAllTaskByUser and getTaskDoneByUser differ only in the endpoint. All three
     * send their list to the same onSuccessReportEmployee, so the callback carries no tag saying
     * which report arrived.
     */
    override fun getUndoneTaskByUser(body: ReportEmployeeParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getUndoneTaskByUser(body),
                object :
                    ICallbackResponse<ArrayList<ReportEmployeeEntity>> {
                    override fun onSuccess(response: ArrayList<ReportEmployeeEntity>?) {
                        view?.onSuccessReportEmployee(response)
                    }

                    // Only onFail is overridden here. onError falls back to whatever
                    // ICallbackResponse does by default, and that path does not reach onFailed.
                    override fun onFail(error: String?) {
                        view?.onFailed()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the same ReportEmployeeParam as the other two report calls, possibly null, and shares
     * their success and failure routing.
     */
    override fun getAllTaskByUser(body: ReportEmployeeParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getAllTaskByUser(body),
                object :
                    ICallbackResponse<ArrayList<ReportEmployeeEntity>> {
                    override fun onSuccess(response: ArrayList<ReportEmployeeEntity>?) {
                        view?.onSuccessReportEmployee(response)
                    }

                    override fun onFail(error: String?) {
                        view?.onFailed()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same callback shape as getUndoneTaskByUser. Only the endpoint selects the done-task report.
     */
    override fun getTaskDoneByUser(body: ReportEmployeeParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskDoneByUser(body),
                object :
                    ICallbackResponse<ArrayList<ReportEmployeeEntity>> {
                    override fun onSuccess(response: ArrayList<ReportEmployeeEntity>?) {
                        view?.onSuccessReportEmployee(response)
                    }

                    override fun onFail(error: String?) {
                        view?.onFailed()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getCountTaskToday() {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getCountTaskToday(),
                object : ICallbackResponse<ArrayList<SumTaskTodayEntity>> {
                    // Only the first element reaches the view. A null or empty list becomes null,
                    // so the view must accept a missing summary.
                    override fun onSuccess(response: ArrayList<SumTaskTodayEntity>?) {
                        view?.onSuccessSumTaskToday(response?.firstOrNull())
                    }

                    // A failed count is dropped without notifying the view.
                    override fun onFail(error: String?) {
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The department and project dashboards both fill the view through
     * onSuccessGetDashboardProject. They also share failure code 0 with the widget list.
     */
    override fun getDashboardDepartment(body: WidgetDepartmentParam) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getDashboardDepartment(body),
                object : ICallbackResponse<ArrayList<DepartmentProjectEntity>> {
                    override fun onSuccess(response: ArrayList<DepartmentProjectEntity>?) {
                        view?.onSuccessGetDashboardProject(response)
                    }

                    override fun onFail(error: String?) {
                        view?.onFailService(0)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getDashboardProject(body: WidgetProjectParam) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getDashboardProject(body),
                object :
                    ICallbackResponse<ArrayList<DepartmentProjectEntity>> {
                    // Unlike the department variant, this wraps the view call, so a rendering
                    // exception is logged instead of propagating.
                    override fun onSuccess(response: ArrayList<DepartmentProjectEntity>?) {
                        try {
                            view?.onSuccessGetDashboardProject(response)
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    override fun onFail(error: String?) {
                        view?.onFailService(0)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The resulting list reaches the caller's consumer through DepartmentListLoadHandler rather
     * than through a view method. The argument 0 is passed to the endpoint unchanged.
     */
    override fun getAllProject(consumer: (ArrayList<DataDepartmentEntity>) -> Unit) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),
                DepartmentListLoadHandler(consumer, this)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The shimmer flag and this presenter go to CompanyStatusReportHandler, which handles the
     * tenant-grouped status report.
     */
    override fun getReportStatusTaskGroupByCompany(
        param: ReportParam?,
        isShowShimmer: Boolean
    ) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getReportStatusTaskGroupByTenant(param),
                CompanyStatusReportHandler(isShowShimmer, this)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * There is no try/catch here, so an exception thrown while building the request propagates to
     * the caller. A blocking loading dialog covers the request from onStart to onFinish.
     */
    override fun getDetailSubtask(id: Int?, callback: (subtask: TaskDetailEntity) -> Unit) {
        model?.async(this,
            TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse> {
                override fun onSuccess(response: TaskDetailResponse?) {
                    if (response?.taskData != null) {
                        // The children are sorted in place with SubtaskSortOrderComparator before
                        // serialization, so the JSON stored in taskChilds keeps that order. The
                        // approval flags are copied from the response onto the subtask, so the
                        // callback gets one self-contained entity.
                        response.taskData?.let { subtask ->
                            response.taskChilds
                                .sortWith(SubtaskSortOrderComparator())
                            subtask.isApprovalFinish = response.isApprovalFinish
                            subtask.taskApprovalStatus = response.taskApprovalStatus
                            subtask.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                            callback(subtask)
                        }
                    } else {
                        // A response without taskData is treated as a deleted task. The caller's
                        // callback is then never invoked.
                        view?.showToastError(mContext.getString(R.string.task_deleted))
                    }

                }

                override fun onFail(error: String?) {
                    // A failure shows a generic service-error toast, and the callback is not
                    // called.
                    view?.showToastError(mContext.getString(R.string.ServiceError))
                }

                override fun onStart() {
                    view?.showDialogLoading()
                }

                override fun onFinish() {
                    view?.hideDialogLoading()
                }
            })
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // Without the EditPeopleInvolved permission the method returns silently: no request is
            // made and the view is not told.
            if (MISACommon.hasTaskPermissionV2(body, TaskPermissionEnum.EditPeopleInvolved, mContext)) {
                // Only peopleInvolvedParams from the task goes into the request body.
                val peopleInvolved = PeopleInvolvedBody(body?.peopleInvolvedParams)
                model?.async(
                    this,
                    TaskAPIClient.newInstance()
                        .setTaskPeopleInvolved(peopleInvolved),
                    object : ICallbackResponse<Any> {
                        // Success needs no view update, because the caller already holds the
                        // edited entity.
                        override fun onSuccess(response: Any?) {
                        }

                        override fun onFail(error: String?) {
                            view?.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    }
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

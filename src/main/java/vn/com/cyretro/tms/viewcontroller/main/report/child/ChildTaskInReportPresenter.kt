/*
 * Loads task lists for a report detail screen and hands each result back to the view. Every public
 * method builds a request from a new TaskAPIClient instance and passes it, with this presenter and
 * an anonymous callback, to the model's async. On failure the view gets onFailed; on success the
 * list goes to one of four view callbacks. Most report variants share
 * getTaskPagingReportDepartmentPagingSuccess, so that callback alone does not tell the view which
 * request produced the list. If model is null, the safe call skips async, its arguments are never
 * evaluated, no request is built and the view hears nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.child

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ListTypeReport
import vn.com.cyretro.tms.entity.overview.tabreport.TabReportDetailParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.model.report.TaskReportNotDoneEmploye
import vn.com.cyretro.tms.model.report.TaskStateInReport
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * The view and compositeDisposable are handed straight to BasePresenter; this class keeps no state
 * of its own, so calls are independent and may run in any order.
 */
class ChildTaskInReportPresenter(view: IChildTaskInReport.IChildTaskInReportView, compositeDisposable: CompositeDisposable) : BasePresenter<IChildTaskInReport.IChildTaskInReportView, BaseModel>(view, compositeDisposable), IChildTaskInReport.IChildTaskInReportPresenter {
    /**
     * Returns a plain BaseModel; the methods below reach it only through the nullable model
     * property, hence the safe calls.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getDataTaskInReportStatusTask(param: TabReportDetailParam) {
        // Catches exceptions thrown synchronously while the request is built or passed to async,
        // such as from TaskAPIClient.newInstance; failures reported through the callback go to
        // onFail instead.
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getDataTaskInReportStatusTask(param),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    // The error text is dropped, so the view only learns that the request failed,
                    // not why.
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    // The response is nullable and is forwarded unchanged, so the view must cope
                    // with both null and an empty list.
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            // No view callback fires on this path, so the view gets neither onFailed nor a success
            // call for this request.
            MISACommon.handleException(e)
        }
    }

    /**
     * Same flow as the previous method, but calls the department-grouped endpoint; the result
     * still reaches the shared paging success callback.
     */
    override fun getDataTaskInReportStatusTaskGroupByDepartment(param: TabReportDetailParam) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getDataTaskInReportStatusTaskGroupByDepartment(param),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Tenant-grouped variant of the same request; both the failure and success paths match the
     * department version.
     */
    override fun getDataTaskInReportStatusTaskGroupByTenant(param: TabReportDetailParam) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getDataTaskInReportStatusTaskGroupByTenant(param),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The response type is a list of lists, passed whole to getListTaskFromReportDetailSuccess
     * without flattening; mListTypeReport may be null and is forwarded as is.
     */
    override fun getListTaskFromReportDetail(mListTypeReport: ListTypeReport?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().reportDetailDepartment(mListTypeReport),
                object :
                    ICallbackResponse<ArrayList<ArrayList<TaskDetailEntity>>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<ArrayList<TaskDetailEntity>>?) {
                        view.getListTaskFromReportDetailSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * One of the few methods with its own success callback, so the view can tell its result apart
     * from the shared paging results.
     */
    override fun getReportstatustaskbyprojectid(mListTypeReport: TaskStateInReport) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getReportstatustaskbyprojectid(mListTypeReport),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getReportstatustaskbyprojectidSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * All six arguments are nullable and are forwarded in the same order. index, pageSize and
     * integer are all Int?, and isWeek and isDepartment are both Boolean?, so swapping two of them
     * still compiles; keep the order matched to TaskAPIClient's signature.
     */
    override fun getTaskPagingReportDepartmentPaging(
        index: Int?,
        pageSize: Int?,
        typeTask: String?,
        integer: Int?,
        isWeek: Boolean?,
        isDepartment: Boolean?
    ) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskPagingReportDepartmentPaging(
                    index, pageSize, typeTask, integer, isWeek, isDepartment
                ),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Takes a TaskReportNotDoneEmploye as its parameter and sends it to the done-employee
     * endpoint; the result reaches the shared paging success callback.
     */
    override fun getTaskReportDoneEmployeeByProjectID(taskReportDoneEmployeeByProjectID: TaskReportNotDoneEmploye) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportDoneEmployeeByProjectID(taskReportDoneEmployeeByProjectID),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Calls getTaskReportNotDoneEmploye on the client. The next method calls the differently
     * spelled getTaskReportNotDoneEmployee, so the two presenter methods reach different client
     * methods and cannot be swapped.
     */
    override fun getTaskReportNotDoneEmploye(taskReportNotDoneEmploye: TaskReportNotDoneEmploye) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportNotDoneEmploye(taskReportNotDoneEmploye),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same parameter type and callbacks as the previous method; only the client method it calls
     * differs.
     */
    override fun getTaskReportNotDoneEmployee(employe: TaskReportNotDoneEmploye) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportNotDoneEmployee(employe),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskPagingReportDepartmentPagingSuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Calls the client's getTaskReportProjectDelayTask and reports through
     * getTaskReportProjectDelaySuccess, a callback no other method here uses.
     */
    override fun getTaskReportProjectDelay(param: TaskReportNotDoneEmploye) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportProjectDelayTask(param),
                object :
                    ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.getTaskReportProjectDelaySuccess(response)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}

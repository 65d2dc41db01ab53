package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.EisenhowerItem
import vn.com.cyretro.tms.entity.project.ParamReportTaskUserByDate
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.entity.reportproject.DataReportTaskUserByDate
import vn.com.cyretro.tms.entity.reportproject.EmployeeReportParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ProjectReportPresenter(view: IProjectReportContract.IProjectReportView, disposable: CompositeDisposable) :
    BasePresenter<IProjectReportContract.IProjectReportView, BaseModel>(view, disposable),
    IProjectReportContract.IProjectReportPresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * lấy dữ liệu báo cáo hoàn thành công việc trong dự án
     */
    override fun getEmployeeReportByTaskStatus(body: EmployeeReportParam?) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getEmployeeReportByTaskStatus(body),
                object : ICallbackResponse<List<DataReportSumByTaskByUser>> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: List<DataReportSumByTaskByUser>?) {
                        view.onSuccessReportSumTaskByUser(response)
                        view.hideDialogLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * lấy dữ liệu báo cáo công việc quá hạn
     */
    override fun getEmployeeReportWorkDelayed(param: EmployeeReportParam?) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getReportAmountWorkDelayed(param),
                object : ICallbackResponse<ArrayList<ArrayList<DataReportSumByTaskByUser>>> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<ArrayList<DataReportSumByTaskByUser>>?) {
                        view.getEmployeeReportWorkDelayedSuccess(response?.get(0))
                        view.hideDialogLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy dữ liệu lên biểu đồ theo dự án
     * param 1: body request gửi lên get dữ liệu trả về
     */
    override fun getReportSumTaskByUser(body: ParamReportTaskUserByDate) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getReportSumTaskByUser(body),
                object : ICallbackResponse<List<List<DataReportSumByTaskByUser>>> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: List<List<DataReportSumByTaskByUser>>?) {
                        view.onSuccessReportSumTaskByUser(response?.get(0))
                        view.hideDialogLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            try {
                MISACommon.handleException(e)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * lấy dữ liệu báo cáo tiến độ công việc
     */
    override fun getReportTaskUserByDate(body: ParamReportTaskUserByDate) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getReportTaskUserByDate(body),
                object : ICallbackResponse<List<List<DataReportTaskUserByDate>>> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: List<List<DataReportTaskUserByDate>>?) {
                        view.onSuccessReportTaskUserByDate(response?.get(0))
                        view.hideDialogLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy số lượng task theo trạng thái
     * param 1: projectID dự án cần lấy dữ liệu
     */
    override fun getProjectTaskCount(projectID: Int) {
        getModel()?.async(this, TaskAPIClient.newInstance().getProjectTaskCount(projectID),
            object : ICallbackResponse<ArrayList<ArrayList<ReportProjectTaskCount>>> {
                override fun onStart() {

                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.onFail(error)
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: ArrayList<ArrayList<ReportProjectTaskCount>>?) {
                    response?.let {
                        view.onSuccessReportTaskCount(it)
                        view.hideDialogLoading()
                    }
                }
            })
    }

    /**
     * lấy dữ liệu khoảng thời gian hoàn thành trung bình của các công việc trong 1 dự án
     * param.1 projectID - id dự án
     */
    override fun getAvgProcessProject(projectID: Int) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getAvgProcessProject(projectID),
                object : ICallbackResponse<Float> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: Float?) {
                        view.onSuccessAvgProcessProject(response)
                        view.hideDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy dữ liệu báo cáo ma trận eisenhower theo dự án
     * param1 projectID - dự án cần lấy dữ liệu
     */
    override fun getEisenhower(projectID: Int) {
        try {
            /**
             * param 1: AsyncCaller
             * param 2: Observable
             * param 3: Callback kết quả trả về cho View xử lý
             */
            getModel()?.async(this, TaskAPIClient.newInstance().getEisenhowerReportByProjectID(projectID),
                object : ICallbackResponse<List<EisenhowerItem>> {
                    override fun onFail(error: String?) {
                        view.onFail(error)
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: List<EisenhowerItem>?) {
                        view.onSuccessEisenhower(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

/*
 * Defines the contract between the overview screen and its presenter. The presenter exposes
 * request methods that take parameter objects or shimmer flags. The view receives results through
 * onSuccess callbacks that carry nullable data, or through one of two failure callbacks.
 * setShimmerLoading lets the view show or hide a placeholder while loading. getAllProject and
 * getDetailSubtask hand back their results through lambdas rather than the view, and
 * getDataReportByUser returns its list directly.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.content.Context

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.overview.DepartmentProjectEntity
import vn.com.cyretro.tms.entity.overview.ListWidgetDataResponse
import vn.com.cyretro.tms.entity.overview.WidgetDepartmentParam
import vn.com.cyretro.tms.entity.overview.WidgetProjectParam
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * Main Overview View Contract
 */
interface IOverViewContract {

    /**
     * Every success callback takes a nullable argument, so implementations must handle a null list
     * or entity.
     */
    interface IOverViewView : IBaseView {
        fun setShimmerLoading(isVisible: Boolean)

        fun onSuccessReportEmployee(response: ArrayList<ReportEmployeeEntity>?)
        /**
         * The argument is a list of lists, one inner list of DepartmentProjectEntity per group,
         * unlike the flat lists of the two callbacks below.
         */
        fun onSuccessGetDepartmentProjectData(listData: ArrayList<ArrayList<DepartmentProjectEntity>>?)
        fun onSuccessGetDashboardDepartment(listData: ArrayList<DepartmentProjectEntity>?)
        fun onSuccessGetDashboardProject(listData: ArrayList<DepartmentProjectEntity>?)
        fun onSuccessGetListTaskToday(listTaskToday: ArrayList<TaskDetailEntity>?)
        fun onSuccessGetListWidget(widgetData: ListWidgetDataResponse?)
        fun onSuccessSumTaskToday(response: SumTaskTodayEntity?)
        fun getReportStatusTaskGroupByCompanySuccess(listData: ArrayList<ListProjectEntity>?)

        /**
         * onFailService receives a nullable Int naming the failed service, while onFailed carries
         * no detail at all.
         */
        fun onFailService(service: Int?)
        fun onFailed()
    }

    interface IOverViewPresenter : IBasePresenter {
        /**
         * These three methods take the same nullable ReportEmployeeParam type, so one parameter
         * object can be built for any of them.
         */
        fun getAllTaskByUser(body: ReportEmployeeParam?)
        fun getTaskDoneByUser(body: ReportEmployeeParam?)
        fun getUndoneTaskByUser(body: ReportEmployeeParam?)
        fun getDashboardDepartment(body: WidgetDepartmentParam)
        fun getDashboardProject(body: WidgetProjectParam)
        fun callServiceGetDepartmentProjectData()
        fun callServiceGetListTaskToday(isShowShimmer: Boolean)
        /**
         * This is the only member that needs a Context, and it returns its list synchronously
         * instead of through a callback.
         */
        fun getDataReportByUser(context: Context): ArrayList<ObjectPopup>
        fun getCountTaskToday()
        /**
         * The callback receives a non-null list, so the consumer needs no null check.
         */
        fun getAllProject(consumer: (ArrayList<DataDepartmentEntity>) -> Unit)
        fun callServiceGetListWidget(isShowShimmer: Boolean)
        fun updateRelatePeople(body: TaskDetailEntity?)
        /**
         * The id may be null, but the callback's TaskDetailEntity is declared non-null.
         */
        fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit)
        fun getReportStatusTaskGroupByCompany(param: ReportParam?, isShowShimmer: Boolean)
    }
}

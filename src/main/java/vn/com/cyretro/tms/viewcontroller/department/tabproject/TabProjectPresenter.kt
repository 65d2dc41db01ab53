/*
 * Fetches departments and report data from TaskAPIClient through the base model's async call and
 * routes the results to the project-tab view. getAllDepartmentAndProjectOfThose downloads every
 * department and picks, on the client, the one whose id matches. The two report methods turn the
 * time filter into the same date range and request, and call the same endpoint. They differ in
 * whether a loading dialog is shown and in which view callbacks get the result. Both report
 * callbacks write their response into dataDepartment, so it holds whichever report response
 * arrived last.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabproject

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DepartmentReportData
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.department.DetailDepartmentParam
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

class TabProjectPresenter(view: ITabProjectContact.ITabProjectView, disposable: CompositeDisposable) :
    BasePresenter<ITabProjectContact.ITabProjectView, BaseModel>(view, disposable),
    ITabProjectContact.ITabProjectPresenter {
    var isLoadFirst = false
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Overwritten on every successful report call, even with null, by either report method.
     */
    var dataDepartment: DepartmentReportData? = null
    override fun getAllDepartmentAndProjectOfThose(
        departmentID: Int?,
        callback: DepartmentFragment.ILoadProjectInDepartmentCallback
    ) {
        try {
            view.showDialogLoading()
            // The search parameter is fixed; the department is chosen afterwards by comparing
            // departmentID in onSuccess.
            val param = SearchProjectParam("", -1)
            model?.async(
                this,
                TaskAPIClient.newInstance().getAllDepartmentAndProjectOfThose(param),
                object : ICallbackResponse<DepartmentResponse> {
                    // On failure only the dialog is hidden; the view gets no error or onNoData
                    // call, and the callback is never passed on.
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: DepartmentResponse?) {
                        view.hideDialogLoading()
                        // A null response shows nothing at all, while an empty or unmatched
                        // department list falls through to onNoData.
                        if (response != null) {
                            if (response.departments != null) {
                                if (response.departments?.isNotEmpty() == true) {
                                    response.departments?.forEach {
                                        // If departmentID is null, this also matches a null entry
                                        // or a department whose id is null, giving a null project
                                        // list.
                                        if (it?.departmentID == departmentID) {
                                            it?.let {
                                                // The title is set only when the name is non-null,
                                                // but the project list is delivered either way.
                                                it.departmentName?.let { it1 ->
                                                    view.setTitleDepartment(it1)
                                                }
                                            }
                                            view.onLoadDataDepartmentSuccess(
                                                it?.listProject,
                                                callback
                                            )
                                            // forEach is inline, so this returns from onSuccess
                                            // itself: the first match wins and onNoData is
                                            // skipped.
                                            return
                                        }
                                    }
                                }
                            }
                            view.onNoData()
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e = e)
        }
    }

    override fun getDepartmentReport(
        enumTimeFilter: EnumTimeFilter, departmentID: Int,
        from: Calendar?, to: Calendar?, projectStatus: Int?
    ) {
        try {
            view.showDialogLoading()
            var fromDate = DateTime.now()
            var toDate = DateTime.now()
            // Example with now on a Wednesday: LAST_7_DAYS spans six days back to today, seven
            // days inclusive. THIS_WEEK spans that week's Monday to the next Monday. THIS_MONTH
            // and THIS_YEAR run from day 1 to the same day one month or year later. Any other
            // value leaves both ends at now.
            when (enumTimeFilter) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    toDate = DateTime.now()
                    fromDate = toDate.minusDays(6)
                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    toDate = DateTime.now()
                    fromDate = toDate.minusDays(29)
                }
                EnumTimeFilter.THIS_WEEK -> {
                    fromDate = DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY)
                    toDate = fromDate.plusDays(7)
                }
                EnumTimeFilter.THIS_MONTH -> {
                    fromDate = DateTime.now().withDayOfMonth(1)
                    toDate = fromDate.plusMonths(1)
                }
                EnumTimeFilter.THIS_YEAR -> {
                    fromDate = DateTime.now().withDayOfYear(1)
                    toDate = fromDate.plusYears(1)
                }
                EnumTimeFilter.CUSTOM -> {
                    toDate = DateTime(to)
                    fromDate = DateTime(from)
                }
                else -> {

                }
            }

            // Only the calendar date of each DateTime is kept; the time of day is replaced by the
            // fixed suffixes with a +07:00 offset.
            val param = DetailDepartmentParam(
                DateTimeUtil.convertDateToString(
                    fromDate.toDate(),
                    "yyyy-MM-dd"
                ) + "T16:59:59+07:00",
                DateTimeUtil.convertDateToString(
                    toDate.toDate(),
                    "yyyy-MM-dd"
                ) + "T17:00:00+07:00",
                departmentID,
                projectStatus
            )
            model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentReport(param),
                object : ICallbackResponse<DepartmentReportData> {
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        view.onErrorGetReport(error)
                    }

                    // The response is stored before the null check, so a null response clears
                    // dataDepartment.
                    override fun onSuccess(response: DepartmentReportData?) {
                        dataDepartment = response
                        view.hideDialogLoading()
                        if (response != null) {
                            val projectInfo = response.projectInfo ?: arrayListOf()
                            // An empty project list skips the progress display and leaves whatever
                            // the view showed before.
                            if (projectInfo.size > 0) {
                                view.displayProjectTaskProgress(projectInfo)
                            }
                            val chartData = response.chartData ?: arrayListOf()
                            // Unlike project progress, an empty chart list actively hides the
                            // column chart.
                            if (chartData.size > 0) {
                                view.displayTaskCountByProject(
                                    chartData
                                )
                            } else {
                                view.hideColumnChart()
                            }
                        }
                    }

                })

        } catch (e: Exception) {
            // The loading dialog was shown before the work that threw, so it is hidden here as
            // well.
            MISACommon.handleException(e)
            view.hideDialogLoading()
        }
    }

    /**
     * Uses the same date-range rules and the getDepartmentReport endpoint as getDepartmentReport.
     * It shows no loading dialog and sends only projectInfo to the view.
     */
    override fun getDepartmentReportCombieChart(
        enumTimeFilter: EnumTimeFilter, departmentID: Int,
        from: Calendar?,
        to: Calendar?,
        projectStatus: Int?
    ) {
        try {
            var fromDate = DateTime.now()
            var toDate = DateTime.now()
            when (enumTimeFilter) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    toDate = DateTime.now()
                    fromDate = toDate.minusDays(6)
                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    toDate = DateTime.now()
                    fromDate = toDate.minusDays(29)
                }
                EnumTimeFilter.THIS_WEEK -> {
                    fromDate = DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY)
                    toDate = fromDate.plusDays(7)
                }
                EnumTimeFilter.THIS_MONTH -> {
                    fromDate = DateTime.now().withDayOfMonth(1)
                    toDate = fromDate.plusMonths(1)
                }
                EnumTimeFilter.THIS_YEAR -> {
                    fromDate = DateTime.now().withDayOfYear(1)
                    toDate = fromDate.plusYears(1)
                }
                EnumTimeFilter.CUSTOM -> {
                    toDate = DateTime(to)
                    fromDate = DateTime(from)
                }
                else -> {

                }

            }

            val param = DetailDepartmentParam(
                DateTimeUtil.convertDateToString(
                    fromDate.toDate(),
                    "yyyy-MM-dd"
                ) + "T16:59:59+07:00",
                DateTimeUtil.convertDateToString(
                    toDate.toDate(),
                    "yyyy-MM-dd"
                ) + "T17:00:00+07:00",
                departmentID,
                projectStatus
            )
            model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentReport(param),
                object : ICallbackResponse<DepartmentReportData> {
                    // No dialog was shown by this method, so failure just forwards the error text.
                    override fun onFail(error: String?) {
                        view.onErrorGetReport(error)
                    }

                    override fun onSuccess(response: DepartmentReportData?) {
                        dataDepartment = response

                        if (response != null) {
                            // The project list is always delivered for a non-null response, as an
                            // empty list when projectInfo is null, so the view must handle an
                            // empty list itself.
                            view.getDepartmentReportCombieChartSuccess(
                                response.projectInfo ?: arrayListOf()
                            )

                        }
                    }

                })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

}

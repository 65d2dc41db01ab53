/*
 * Loads department data and child-department reports for the department tab and pushes the results
 * to the view. Each report request turns a time filter into a from/to day pair, formats both days
 * into fixed-offset timestamp strings and sends them through TaskAPIClient via the model's async
 * helper. The two report methods build identical parameters; they differ only in the loading
 * dialog and in which view methods receive the answer. The most recent report response is kept in
 * dataDepartment.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabdepartment

import java.util.ArrayList
import java.util.Calendar

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentReportData
import vn.com.cyretro.tms.entity.department.DetailDepartmentParam
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

class TabDepartmentPresenter(view: ITabDepartmentContact.ITabDepartmentView, disposable: io.reactivex.disposables.CompositeDisposable)
    : BasePresenter<ITabDepartmentContact.ITabDepartmentView, BaseModel>(view, disposable), ITabDepartmentContact.ITabDepartmentPresenter {

    /**
     * Replaced by every successful report response from either report method, including a null
     * one.
     */
    var dataDepartment: DepartmentReportData? = null

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Fetches a single department by ID and hands it to the view as a one-item list; on failure
     * the view gets onNoData. The loading dialog is hidden on both paths.
     */
    override fun getAllDepartmentAndProjectOfThose(departmentID: Int?, callback: DepartmentFragment.ILoadProjectInDepartmentCallback) {
        try {
            view.showDialogLoading()
            val body = SearchProjectParam("", -1)
            model?.async(this, TaskAPIClient.newInstance().getDepartmentById(departmentID),
                object : ICallbackResponse<DataDepartmentEntity> {
                    override fun onSuccess(response: DataDepartmentEntity?) {
                        view.hideDialogLoading()
                        view.onLoadDataDepartmentSuccess(response?.let { arrayListOf(it) },callback)
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        view.onNoData()

                    }

                })

        } catch (e: Exception) {
            // An exception thrown while starting the request is handed to MISACommon, and the
            // loading dialog stays open.
            MISACommon.handleException(e)
        }

    }

    /**
     * Fetches the same report as getReportChildDepartment but shows no loading dialog and sends
     * only the department list to the view.
     */
    override fun getDepartmentReportCombieChart(
      enumTimeFilter: EnumTimeFilter,
      departmentID: Int,
      from: Calendar?,
      to: Calendar?,
      projectStatus: Int?
    ) {
        try {

            // Both ends default to now, so a filter not matched below produces a one-day range of
            // today.
            var fromDate = DateTime.now()
            var toDate = DateTime.now()

            when (enumTimeFilter) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    toDate = DateTime.now()
                    // Six days back plus today gives seven calendar days. For example, run on the
                    // 10th, the range is the 4th to the 10th.
                    fromDate = toDate.minusDays(6)
                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    toDate = DateTime.now()
                    fromDate = toDate.minusDays(29)
                }
                EnumTimeFilter.THIS_WEEK -> {
                    // Moves to the Monday of the current ISO week, and toDate becomes the
                    // following Monday.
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
                    // Joda reads a null Calendar as the current time, so a CUSTOM range with a
                    // missing end uses today for it.
                    toDate = DateTime(to)
                    fromDate = DateTime(from)
                }
                else -> {
                }
            }

            // Only the calendar day of each DateTime survives the pattern. The start day gets
            // T16:59:59 and the end day gets T17:00:00, both with a +07:00 offset.
            val params = DetailDepartmentParam(
              fromDate = DateTimeUtil.convertDateToString(fromDate.toDate(), "yyyy-MM-dd") + "T16:59:59+07:00",
              toDate = DateTimeUtil.convertDateToString(toDate.toDate(), "yyyy-MM-dd")
                    + "T17:00:00+07:00",
              departmentID = departmentID,
              ProjectStatus = projectStatus
            )


            model?.async(this, TaskAPIClient.newInstance().getReportChildDepartment(params),
              object : ICallbackResponse<DepartmentReportData> {
                  override fun onSuccess(response: DepartmentReportData?) {
                      dataDepartment = response
                      // A null response reaches no view method; a missing list is sent as an empty
                      // one.
                      response?.let {
                          var listDepartment = it.listDepartment ?: ArrayList()
                          if (listDepartment.isNotEmpty())
                              view.getDepartmentReportCombieChartSuccess(listDepartment)
                          else
                              view.getDepartmentReportCombieChartSuccess(listDepartment)
                      }
                  }

                  // The error text is passed straight to the view.
                  override fun onFail(error: String?) {
                      view.onErrorGetReport(error)
                  }

              })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Shows the loading dialog, builds the same range and parameters as
     * getDepartmentReportCombieChart, then splits the answer between the progress list and the
     * per-project task chart.
     */
    override fun getReportChildDepartment(
      enumTimeFilter: EnumTimeFilter,
      departmentID: Int,
      from: Calendar?,
      to: Calendar?,
      projectStatus: Int?
    ) {
        try {
            view.showDialogLoading()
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

            val params = DetailDepartmentParam(
              fromDate = DateTimeUtil.convertDateToString(fromDate.toDate(), "yyyy-MM-dd") + "T16:59:59+07:00",
              toDate = DateTimeUtil.convertDateToString(toDate.toDate(), "yyyy-MM-dd")
                    + "T17:00:00+07:00",
              departmentID = departmentID,
              ProjectStatus = projectStatus
            )

            model?.async(this, TaskAPIClient.newInstance().getReportChildDepartment(params),
              object : ICallbackResponse<DepartmentReportData> {
                  override fun onSuccess(response: DepartmentReportData?) {
                      dataDepartment = response
                      // The dialog closes before any display call, including when the response is
                      // null.
                      view.hideDialogLoading()
                      response?.let {
                          var listDepartment = it.listDepartment ?: ArrayList()
                          // An empty department list calls nothing, so whatever progress the view
                          // already shows is left as it is.
                          if (listDepartment.size > 0)
                              view.displayDepartmentProgress(listDepartment)

                          var chartData = it.chartData ?: ArrayList()
                          // An empty or missing chart list hides the column chart instead of
                          // drawing an empty one.
                          if (chartData.size > 0)
                              view.displayTaskCountByProject(chartData)
                          else
                              view.hideColumnChart()
                      }
                  }

                  override fun onFail(error: String?) {
                      view.hideDialogLoading()
                      view.onErrorGetReport(error)
                  }

              })

        } catch (e: Exception) {
            MISACommon.handleException(e)
            // Runs only when building or starting the request throws; it closes the dialog opened
            // at the top of this method.
            view.hideDialogLoading()
        }

    }
}

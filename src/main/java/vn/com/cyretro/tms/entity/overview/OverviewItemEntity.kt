/*
 * Holds one item of the overview screen as a mutable record: an integer type plus nullable
 * payloads for tasks, department projects, user, task sums, reports and filters.
 */
package vn.com.cyretro.tms.entity.overview

import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.TimeFilterEnum

/**
 * Only eTaskEmployee starts non-null, at ALL_TASK_BY_USER; every other payload stays null until
 * assigned, so readers must null-check the field they use.
 */
data class OverviewItemEntity(
    var type: Int = 0,
    var taskTodayData: ArrayList<TaskDetailEntity>? = null,
    var departmentProjectData: DepartmentProjectEntity? = null,
    var user: User? = null,
    var sumTaskTodayEntity: SumTaskTodayEntity? = null,
    var reportByOrganization: ListProjectEntity? = null,
    var reportEmployee: ArrayList<ReportEmployeeEntity>? = null,
    var filterReportEmployee: TimeFilterEnum? = null,
    var eTaskEmployee: EReportEmployeeOverview? = EReportEmployeeOverview.ALL_TASK_BY_USER,
)

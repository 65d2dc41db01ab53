/*
 * Bundles the data for one project report under an integer type code. The nested task-count list
 * defaults to empty, and the Eisenhower list defaults to null.
 */
package vn.com.cyretro.tms.entity.reportproject

import vn.com.cyretro.tms.entity.project.EisenhowerItem
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount

data class ReportProjectEntity(
    var type:Int,
    var reportTaskCount:ArrayList<ArrayList<ReportProjectTaskCount>> = ArrayList(),
    var reportTaskUserByDate:List<DataReportTaskUserByDate>,
    var reportSumByTaskByUser:List<DataReportSumByTaskByUser>,
    var reportEisenhower:List<EisenhowerItem>?=null,
)

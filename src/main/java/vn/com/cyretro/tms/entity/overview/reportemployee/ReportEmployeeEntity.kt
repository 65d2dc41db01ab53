package vn.com.cyretro.tms.entity.overview.reportemployee

data class ReportEmployeeEntity(
    var AssigneeID: String? = null,
    var AssigneeName: String? = null,
    var FinishDate: Int? = null,
    var TotalTask: Int? = null,
    var NotDoneDate : Int? = null,
    var NotDoneOutDate : Int? = null,
    var BeforeDoneFinishDate: Int? = null,
    var DoneFinishDate : Int? = null,
    var DoneOutOfDate : Int? = null,
    var UnFinishDate : Int? = null
)

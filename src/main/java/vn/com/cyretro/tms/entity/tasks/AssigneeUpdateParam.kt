package vn.com.cyretro.tms.entity.tasks

data class AssigneeUpdateParam(
    var AssigneeEmail: String?= null,
    var AssigneeID: String?= null,
    var AssigneeJobPositionName: String?= null,
    var AssigneeName: String?= null,
    var TaskID: Int?= null
)

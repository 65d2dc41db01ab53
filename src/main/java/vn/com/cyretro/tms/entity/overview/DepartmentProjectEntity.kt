package vn.com.cyretro.tms.entity.overview

data class DepartmentProjectEntity(
    var ParentID : Int? = null,
    var ParentName : String? = null,
    var IsDepartment : Any? = null,
    var TaskDoneEarly : Double? = 0.0,
    var TaskDone : Double? = 0.0,
    var TaskDoneExpired : Double? = 0.0,
    var TaskNotApproval : Double? = 0.0,
    var TaskNotDone : Double? = 0.0,
    var TaskExpired : Double? = 0.0,
)

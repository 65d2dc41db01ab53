package vn.com.cyretro.tms.entity.project

data class SelectProjectTempEntity (
    var DisplayName: String ?= null,
    var CodeProject: EProjectTemp ?= null,
    var CodeTask: ETaskTemp ?= null,
    var TaskList : ArrayList<SelectProjectTempEntity> ?= null,
    var IsProject : Boolean ?= null,
    var IsSelect : Boolean ?= null,
    var IsEnable : Boolean = true
)

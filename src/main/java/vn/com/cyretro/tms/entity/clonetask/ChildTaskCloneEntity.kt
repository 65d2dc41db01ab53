package vn.com.cyretro.tms.entity.clonetask

data class ChildTaskCloneEntity (
    var TaskID:Int?=null,
    var TaskName: String?=null,
    var ParentID: Int?=null,
    var ParentName: String?=null,
    var AssigneeID: String?=null,
    var AssigneeName: String?=null,
    var AssignerEmail: String?=null,
    var IsParent:Boolean?=false,
    var selected:Boolean=false,
    var Level:Int?=null,
    var quantityChildTask:Int?=0,
    var isSelect:Boolean = false
    )

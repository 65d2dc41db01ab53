package vn.com.cyretro.tms.entity.tasks

data class PeopleInvolvedParams(
    var TaskPeopleInvolvedID : Int? = null,
    var UserID : String? = null,
    var FullName : String? = null,
    var Email : String? = null,
    var State : Int ? = null,
    var TaskID : Int ? =null
)

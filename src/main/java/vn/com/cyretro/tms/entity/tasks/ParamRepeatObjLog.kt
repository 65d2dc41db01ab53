package vn.com.cyretro.tms.entity.tasks

data class ParamRepeatObjLog(
    var Number: String? = null,
    var Number1: String? = null,
    var Number2: String? = null,
    var Number3: String? = null,
    var Number4: String? = null,
    var Number5: String? = null,
    var Number6: String? = null,
    var Number7: String? = null
)

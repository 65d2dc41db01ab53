package vn.com.cyretro.tms.entity.checklist

data class SaveProportionCheckListParam (
    var TaskID : Int ?= null,
    var Checklist : String ?= null,
)

package vn.com.cyretro.tms.entity

data class SaveUserOptionParam(
    var CreateProjectFromTemplate: String? = null,//json string
)

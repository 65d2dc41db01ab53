package vn.com.cyretro.tms.entity.tasks

data class OtherAppInfo(
    val FullName: String,
    val ProcessLink: String,
    val ProcessRunID: String,
    val Status: String
)

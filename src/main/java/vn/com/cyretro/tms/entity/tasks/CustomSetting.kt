package vn.com.cyretro.tms.entity.tasks

data class CustomSetting (
    val AutoGenCodeHow: String,
    val AutoGenCodeWhen: String,
    val Prefix: String,
    val Suffix: String
)

package vn.com.cyretro.tms.entity.project

data class EisenhowerItem (
    val MarkImportance: Int? = null,
    val TaskCount: Int? = null
)

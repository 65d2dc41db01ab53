package vn.com.cyretro.tms.entity

data class CloneTaskEntity(
    var Key: String? = null,
    var Text: String? = null,
    var isSelect: Boolean = false
)

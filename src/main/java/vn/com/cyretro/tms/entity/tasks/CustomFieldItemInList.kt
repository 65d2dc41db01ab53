package vn.com.cyretro.tms.entity.tasks

data class CustomFieldItemInList(
    val ID: Int,
    val Name: String?,
    val Color: String?,
    val SortOrder: Int,
    @Transient var isCheck: Boolean = false
)

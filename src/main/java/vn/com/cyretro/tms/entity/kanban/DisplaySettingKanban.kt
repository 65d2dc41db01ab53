package vn.com.cyretro.tms.entity.kanban

data class DisplaySettingKanban(
    val ID: Int,
    val Key: String,
    val Text: String,
    val isCheck: Boolean,
    val ListCustomfieldID: String
)

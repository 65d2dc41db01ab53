package vn.com.cyretro.tms.entity.checklist

data class CheckListProportionEntity (
    var UserID: String? = null,
    var Weight: Int? = null,
    var FullName: String? = null,
    var IsChecked: Boolean? = null,
    var SortOrder: Int? = null,
    var UpdateDate: String? = null,
    var ContentChecklist: String? = null,
)

package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

/**
 * Xử lý khi chọn một kiểu sắp xếp trong [FilterListBottomSheet]
 */
interface FilterSelectHandler : (EFilterList) -> Unit {
    fun selectFilter(type: EFilterList)

    override fun invoke(type: EFilterList) {
        selectFilter(type)
    }
}

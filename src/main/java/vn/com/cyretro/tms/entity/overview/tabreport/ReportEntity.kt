package vn.com.cyretro.tms.entity.overview.tabreport

import vn.com.cyretro.tms.customview.recyclerviews.Model

data class ReportEntity(

    var DepartmentID: Int? = null,
    var DepartmentName: String? = null,
    var CreatedDate: String? = null,
    var ListProject: ArrayList<ListProjectEntity>? = null,
) : Model() {
    /**
     * lấy tối đa 3 phần tử đầu để hiển thị khi thu gọn
     */
    fun getListCollapse(): ArrayList<ListProjectEntity> {
        var position: Int = 0
        var listProject: ArrayList<ListProjectEntity> = ArrayList()
        ListProject?.forEach {
            if (position < 3) {
                listProject.add(it)
            }
            position += 1
        }
        return listProject
    }

    fun isExpand(): Boolean {
        return (ListProject?.size ?: 0) > 2
    }
}

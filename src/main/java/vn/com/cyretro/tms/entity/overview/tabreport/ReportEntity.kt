/*
 * Groups one department's project rows from the report JSON and derives a shortened list for
 * collapsed display, plus a flag for whether expanding applies.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.customview.recyclerviews.Model

data class ReportEntity(

    @SerializedName("DepartmentID") var departmentID: Int? = null,
    @SerializedName("DepartmentName") var departmentName: String? = null,
    var CreatedDate: String? = null,
    @SerializedName("ListProject") var listProject: ArrayList<ListProjectEntity>? = null,
) : Model() {
    /**
     * lấy tối đa 3 phần tử đầu để hiển thị khi thu gọn
     */
    fun getListCollapse(): ArrayList<ListProjectEntity> {
        // Counts every item visited, including those past the third, so only indices 0 to 2 are
        // copied.
        var position: Int = 0
        var listProject: ArrayList<ListProjectEntity> = ArrayList()
        this.listProject?.forEach {
            if (position < 3) {
                listProject.add(it)
            }
            position += 1
        }
        return listProject
    }

    fun isExpand(): Boolean {
        // A null list counts as zero, so two projects give false and three give true.
        return (listProject?.size ?: 0) > 2
    }
}

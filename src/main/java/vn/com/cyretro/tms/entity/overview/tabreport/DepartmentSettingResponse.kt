/*
 * Gson fills one personal department and a department list from the DepartmentPersonal and
 * Departments JSON keys; a missing key leaves its field null.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

data class DepartmentSettingResponse(
    @SerializedName("DepartmentPersonal") var departmentPersonal: DataDepartmentEntity? = null,
    @SerializedName("Departments") var departments: List<DataDepartmentEntity>? = null
    )

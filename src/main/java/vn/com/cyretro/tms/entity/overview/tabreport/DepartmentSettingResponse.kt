package vn.com.cyretro.tms.entity.overview.tabreport

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

data class DepartmentSettingResponse(
    @SerializedName("DepartmentPersonal") var DepartmentPersonal: DataDepartmentEntity? = null,
    @SerializedName("Departments") var Departments: List<DataDepartmentEntity>? = null
    )

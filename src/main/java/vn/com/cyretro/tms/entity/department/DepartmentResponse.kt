package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.Project

data class DepartmentResponse(
    @SerializedName("ProjectsPersonal")
    var ProjectsPersonal: DataDepartmentEntity? = null,
    @SerializedName("Departments")
    var Departments: ArrayList<DataDepartmentEntity>? = null,
    var ListDepartment: ArrayList<DataDepartmentEntity>? = null,
    var Favorite: ArrayList<Project>? = null,
    var ListRole: ArrayList<RoleAreaEntity>? = null
)

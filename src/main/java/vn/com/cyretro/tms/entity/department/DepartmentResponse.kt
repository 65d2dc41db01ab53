/*
 * Gson target bundling a ProjectsPersonal entry, two department lists, favorite projects and roles
 * from one response.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.Project

/**
 * Each field is nullable with a null default, so any JSON key missing from the response leaves
 * that field null.
 */
data class DepartmentResponse(
    @SerializedName("ProjectsPersonal")
    var projectsPersonal: DataDepartmentEntity? = null,
    @SerializedName("Departments")
    var departments: ArrayList<DataDepartmentEntity>? = null,
    @SerializedName("ListDepartment") var listDepartment: ArrayList<DataDepartmentEntity>? = null,
    @SerializedName("Favorite") var favorite: ArrayList<Project>? = null,
    @SerializedName("ListRole") var listRole: ArrayList<RoleAreaEntity>? = null
)

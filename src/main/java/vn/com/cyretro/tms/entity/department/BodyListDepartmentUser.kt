/*
 * Gson-mapped wrapper holding a mutable, nullable list of department user entries read from or
 * written to the JSON key ListDepartmentUser, starting empty.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

data class BodyListDepartmentUser(
    @SerializedName("ListDepartmentUser")
    var listDepartmentUser: ArrayList<ListDepartmentUserEntity>? = arrayListOf()
)

/*
 * Carries an optional list of departments, null by default.
 */
package vn.com.cyretro.tms.entity.department

import java.util.ArrayList

data class DepartmentListEvent(
    var listDepartment: ArrayList<DataDepartmentEntity>? = null
)

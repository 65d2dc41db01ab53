/*
 * Holds one department's ID, name and creation date, each nullable and null by default.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

data class Departments(
     var DepartmentID: Int? = null,
     var DepartmentName: String? = null,
     var CreatedDate: String? = null
)

/*
 * Orders projects by departmentName using compareValues, so a null project or a null name sorts
 * before any name.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.project.Project

class ProjectDepartmentNameComparator : Comparator<Project?> {
    override fun compare(project1: Project?, project2: Project?): Int {
        return compareValues(
            project1?.departmentName,
            project2?.departmentName
        )
    }
}

/*
 * Carries an optional mutable list of projects, which stays null until a caller sets it.
 */
package vn.com.cyretro.tms.entity.department

import vn.com.cyretro.tms.entity.project.Project

data class ProjectListEvent (
    var listProject: ArrayList<Project>? = null
)

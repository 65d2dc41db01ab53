/*
 * Defines the two project filter choices, each with a code, a label string resource and an index.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject

import vn.com.cyretro.tms.R

enum class EFilterProject(val code : String, val textId : Int , val index : Int) {
    PROJECT_TEAM("PROJECT_TEAM", R.string.filter_project_team, 0),
    STATUS_PROJECT("STATUS_PROJECT", R.string.status_project, 1),
}

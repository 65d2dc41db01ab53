/*
 * Wraps one nullable project, copied from the constructor into a mutable property.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.project.Project

class OnEditProjectEvent(project: Project?) {
    var project:Project? = null
    init {
        this.project = project
    }
}

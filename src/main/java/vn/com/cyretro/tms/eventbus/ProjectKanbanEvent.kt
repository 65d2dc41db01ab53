/*
 * Pairs a required project with its list of kanban items; init always overwrites the empty
 * ArrayList default.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.Project

class ProjectKanbanEvent(project: Project,listKanBan:List<KanbansItem>) {
    var listKanBan:List<KanbansItem> = ArrayList()
    var project:Project


    init {
        this.listKanBan = listKanBan
        this.project = project
    }
}

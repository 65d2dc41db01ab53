package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam

/**
 * create new Column in Project
 */
class AddColumnKanBanEvent(
    var body: AddColumnParam) {
}

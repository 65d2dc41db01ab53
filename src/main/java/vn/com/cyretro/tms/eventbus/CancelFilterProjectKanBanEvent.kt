package vn.com.cyretro.tms.eventbus

/**
 * create event when close dialog search project in Kanban
 */
class CancelFilterProjectKanBanEvent

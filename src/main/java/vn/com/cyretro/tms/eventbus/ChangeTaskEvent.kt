package vn.com.cyretro.tms.eventbus

/**
 * Event change task
 */
class ChangeTaskEvent

package vn.com.cyretro.tms.eventbus

/**
 * Event add Project
 */
class AddProjectTempEvent

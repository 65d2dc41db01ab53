package vn.com.cyretro.tms.eventbus

/**
 * Event add Project Success
 */
class AddProjectSuccess

package vn.com.cyretro.tms.eventbus

/**
 * Event Delete Project
 */
class DeleteProjectSuccess

package vn.com.cyretro.tms.eventbus

/**
 * Event NPS
 */
class EventCheckShowNPS

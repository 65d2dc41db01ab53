/*
 * Declares an empty class with no properties or methods, carrying no data.
 */
package vn.com.cyretro.tms.eventbus

class SettingDashboardEvent {
}

/*
 * Declares an empty event class that carries no fields or behaviour.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

class ReportDetailEvent()

/*
 * Writes a task's schedule into the device calendar through the CalendarContract content provider,
 * then attaches one reminder row whose lead time comes from the task's optionNotify code. addEvent
 * inserts a new event and stores the provider-assigned ID in the shared eventId field before
 * passing it to setReminder. updateEvent rewrites an existing event addressed by the task's ID and
 * then adds a reminder the same way. All three methods catch every exception and only print it, so
 * failures never reach the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR
import java.util.Calendar.MINUTE
import java.util.Date
import vn.com.cyretro.tms.entity.tasks.GoogleCalendarEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

object AddCalendarUtils {
    /**
     * Builds the event start and end from the task's dates, inserts the event, and adds a reminder
     * only if optionNotify matches a listed type; if it matches none, the event has no reminder.
     */
    @SuppressLint("MissingPermission")
    fun addEvent(context: Context, taskCalendar: GoogleCalendarEntity?) {
        try {
            val contentResolver = context.contentResolver
            val values = ContentValues()
            // Both dates stay nullable and every later use goes through ?., so an unparsable date
            // leaves DTSTART or DTEND null instead of throwing here.
            var startDate = DateTimeUtil.convertStringToCalendar(taskCalendar?.fromDate)
            var endDate = DateTimeUtil.convertStringToCalendar(taskCalendar?.toDate)
            if (taskCalendar?.allDay == false) {
                // Only the HOUR and MINUTE fields change; the date part is kept. For example,
                // fromHour 8:15 sets hour 8 and minute 15, and a null hour or minute inside
                // fromHour becomes 0.
                if (taskCalendar?.fromHour != null) {
                    startDate?.set(HOUR, taskCalendar?.fromHour?.hour ?: 0)
                    startDate?.set(MINUTE, taskCalendar?.fromHour?.minute ?: 0)
                }
                // A timed event's end is rebuilt from fromDate, so it always ends on the start day
                // and toDate is ignored; only toHour moves the end.
                endDate = DateTimeUtil.convertStringToCalendar(taskCalendar?.fromDate)
                if (taskCalendar?.toHour != null) {
                    endDate?.set(HOUR, taskCalendar?.toHour?.hour ?: 0)
                    endDate?.set(MINUTE, taskCalendar?.toHour?.minute ?: 0)
                }
            } else {
                startDate?.set(HOUR, 9)
                startDate?.set(MINUTE, 0)
                endDate?.set(HOUR, 9)
                endDate?.set(MINUTE, 0)
            }
            values.put(CalendarContract.Events.DTSTART, startDate?.time?.time)
            // An all-day end is pushed one day past toDate. For example, fromDate on the 3rd and
            // toDate on the 5th give an end on the 6th.
            if (taskCalendar?.allDay == true) {
                if (endDate != null) {
                    endDate.add(DAY_OF_MONTH, 1)
                }
            }
            values.put(CalendarContract.Events.DTEND, endDate?.time?.time)
            values.put(CalendarContract.Events.TITLE, taskCalendar?.eventName)
            // Both addEvent and updateEvent always target calendar ID 1.
            values.put(CalendarContract.Events.CALENDAR_ID, 1)
            values.put(CalendarContract.Events.ALL_DAY, if (taskCalendar?.allDay == true) 1 else 0)
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().timeZone.id)
            // insert may return null. Then eventId becomes null and each reminder below is written
            // with event ID 0 through the ?: 0 fallback.
            val uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            // get the event ID that is the last element in the Uri
            eventId = uri?.lastPathSegment?.toLong()
            // Reminders.MINUTES counts minutes before the event start, and each all-day option
            // subtracts 9*60. ON_DAY_EVENT gives -540, which lands 540 minutes after the start.
            // BEFORE_1_DAY gives 1440 - 540 = 900 minutes before it.
            if (taskCalendar?.allDay == true) {
                when (taskCalendar?.optionNotify) {
                    ENotificationAllDay.ON_DAY_EVENT.type -> {
                        setReminder(contentResolver, eventId ?: 0, -9 * 60)
                    }
                    ENotificationAllDay.BEFORE_1_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 - 9 * 60);
                    }
                    ENotificationAllDay.BEFORE_2_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 2 - 9 * 60);
                    }
                    ENotificationAllDay.BEFORE_1_WEEK.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 7 - 9 * 60);
                    }
                }
            } else {
                when (taskCalendar?.optionNotify) {
                    ENotificationNotAllDay.BEFORE_5.type -> {
                        setReminder(contentResolver, eventId ?: 0, 5);
                    }
                    ENotificationNotAllDay.BEFORE_10.type -> {
                        setReminder(contentResolver, eventId ?: 0, 10);
                    }
                    ENotificationNotAllDay.BEFORE_15.type -> {
                        setReminder(contentResolver, eventId ?: 0, 15);
                    }
                    ENotificationNotAllDay.BEFORE_30.type -> {
                        setReminder(contentResolver, eventId ?: 0, 30);
                    }
                    ENotificationNotAllDay.BEFORE_1_HOUR.type -> {
                        setReminder(contentResolver, eventId ?: 0, 60);
                    }
                    ENotificationNotAllDay.BEFORE_2_HOUR.type -> {
                        setReminder(contentResolver, eventId ?: 0, 60 * 2);
                    }
                    ENotificationNotAllDay.BEFORE_1_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440);
                    }
                    ENotificationNotAllDay.BEFORE_2_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 2);
                    }
                    ENotificationNotAllDay.BEFORE_1_WEEK.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 7);
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var eventId: Long? = null

    /**
     * Each call inserts a new reminder row and never removes existing ones, so repeated calls for
     * one event build up several reminders.
     */
    @SuppressLint("MissingPermission")
    fun setReminder(cr: ContentResolver, eventID: Long, timeBefore: Int) {
        try {
            val values = ContentValues()
            values.put(CalendarContract.Reminders.MINUTES, timeBefore)
            values.put(CalendarContract.Reminders.EVENT_ID, eventID)
            // 1 is the value of Reminders.METHOD_ALERT.
            values.put(CalendarContract.Reminders.METHOD, 1)
            cr.insert(CalendarContract.Reminders.CONTENT_URI, values)
            // Reads back the event's reminders and prints the minutes of the first row only. When
            // the event already has several reminders, that row may not be the one just inserted.
            val c = CalendarContract.Reminders.query(cr, eventID, arrayOf(CalendarContract.Reminders.MINUTES));
            if (c.moveToFirst()) {
                println("calendar" + c.getInt(c.getColumnIndex(CalendarContract.Reminders.MINUTES)))
            }
            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overwrites the event row whose ID is the task's ID, or row 0 when the ID is null. It then
     * adds a reminder and calls consumer. consumer runs even when no row matched, but is skipped
     * if any step throws.
     */
    @SuppressLint("MissingPermission")
    fun updateEvent(context: Context, taskCalendar: GoogleCalendarEntity?, consumer: () -> Unit) {
        try {
            val contentResolver = context.contentResolver
            val values = ContentValues()
            // Dates are converted as they are, with no fromHour or toHour applied, no ALL_DAY
            // value written and no extra day added, unlike addEvent.
            val startDate =
                taskCalendar?.fromDate?.let { DateTimeUtil.convertStringToDate(it) }
            val endDate: Date? =
                taskCalendar?.toDate?.let { DateTimeUtil.convertStringToDate(it) }
            values.put(CalendarContract.Events.DTSTART, startDate?.time)
            // The end falls back to the start when toDate is null or its conversion yields null,
            // giving a zero-length event.
            values.put(CalendarContract.Events.DTEND, endDate?.time ?: startDate?.time)
            values.put(CalendarContract.Events.TITLE, taskCalendar?.eventName)
            values.put(CalendarContract.Events.CALENDAR_ID, 1)
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().timeZone.id)
            val updateUri =
                ContentUris.withAppendedId(
                    CalendarContract.Events.CONTENT_URI,
                    taskCalendar?.ID?.toLong() ?: 0L
                )
            contentResolver.update(updateUri, values, null, null)
            val eventId: Long? = taskCalendar?.ID?.toLong()
            // All-day lead times here are whole days with no 9*60 adjustment, and ON_DAY_EVENT has
            // no branch. For example, BEFORE_1_DAY gives 1440 here but 900 in addEvent.
            if (taskCalendar?.allDay == true) {
                when (taskCalendar.optionNotify) {
                    ENotificationAllDay.BEFORE_1_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440);
                    }
                    ENotificationAllDay.BEFORE_2_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 2);
                    }
                    ENotificationAllDay.BEFORE_1_WEEK.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 7);
                    }
                }
            } else {
                when (taskCalendar?.optionNotify) {
                    ENotificationNotAllDay.BEFORE_5.type -> {
                        setReminder(contentResolver, eventId ?: 0, 5);
                    }
                    ENotificationNotAllDay.BEFORE_10.type -> {
                        setReminder(contentResolver, eventId ?: 0, 10);
                    }
                    ENotificationNotAllDay.BEFORE_15.type -> {
                        setReminder(contentResolver, eventId ?: 0, 15);
                    }
                    ENotificationNotAllDay.BEFORE_30.type -> {
                        setReminder(contentResolver, eventId ?: 0, 30);
                    }
                    ENotificationNotAllDay.BEFORE_1_HOUR.type -> {
                        setReminder(contentResolver, eventId ?: 0, 60);
                    }
                    ENotificationNotAllDay.BEFORE_2_HOUR.type -> {
                        setReminder(contentResolver, eventId ?: 0, 60 * 2);
                    }
                    ENotificationNotAllDay.BEFORE_1_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440);
                    }
                    ENotificationNotAllDay.BEFORE_2_DAY.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 2);
                    }
                    ENotificationNotAllDay.BEFORE_1_WEEK.type -> {
                        setReminder(contentResolver, eventId ?: 0, 1440 * 7);
                    }
                }
            }
            consumer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package vn.com.cyretro.tms.viewcontroller.main.dialogs

import com.archit.calendardaterangepicker.DayOfYearEntityItem
import com.google.gson.reflect.TypeToken

/**
 * Type token cho list day of year entity item
 */
class HolidayDateListTypeToken : TypeToken<ArrayList<DayOfYearEntityItem>>() {

}

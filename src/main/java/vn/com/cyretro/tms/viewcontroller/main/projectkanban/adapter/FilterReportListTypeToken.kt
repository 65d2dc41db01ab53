/*
 * Keeps ArrayList<FilterReportEntity> at runtime so Gson can parse JSON into that typed list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.FilterReportEntity

class FilterReportListTypeToken : TypeToken<ArrayList<FilterReportEntity>>() {
}

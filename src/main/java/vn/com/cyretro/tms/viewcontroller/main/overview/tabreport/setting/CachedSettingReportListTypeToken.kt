/*
 * Subclassing TypeToken keeps ArrayList<SettingReportEntity> at runtime, so Gson can parse JSON
 * into that typed list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.overview.tabreport.SettingReportEntity

class CachedSettingReportListTypeToken : TypeToken<ArrayList<SettingReportEntity>>()

/*
 * Keeps ArrayList<CacheFilterProjectEntity> at runtime so Gson can read that typed list back from
 * JSON.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.CacheFilterProjectEntity

class CacheFilterProjectListTypeToken : TypeToken<ArrayList<CacheFilterProjectEntity>>() {
}

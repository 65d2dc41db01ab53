/*
 * Gives Gson the full ArrayList<CacheFilterProjectEntity> type, which erasure would otherwise lose
 * when parsing JSON.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity

class CacheFilterProjectListTypeToken : TypeToken<ArrayList<CacheFilterProjectEntity>>()

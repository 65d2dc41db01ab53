/*
 * Keeps ArrayList<CustomFieldItemInList> at runtime so Gson can parse that typed list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class CustomFieldItemListTypeToken:TypeToken<ArrayList<CustomFieldItemInList>>()

/*
 * Keeps the full type ArrayList<CustomFieldItemInList> so Gson can parse a JSON array into it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class CustomFieldItemListTypeToken : TypeToken<ArrayList<CustomFieldItemInList>>()

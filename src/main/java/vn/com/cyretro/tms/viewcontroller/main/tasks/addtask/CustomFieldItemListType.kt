/*
 * Gson type token that keeps the generic ArrayList<CustomFieldItemInList> element type, which a
 * plain class literal would erase at runtime.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class CustomFieldItemListType : TypeToken<ArrayList<CustomFieldItemInList>>()

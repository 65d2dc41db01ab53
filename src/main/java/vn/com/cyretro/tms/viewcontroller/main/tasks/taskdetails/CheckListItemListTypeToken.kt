/*
 * Gson TypeToken for parsing JSON arrays into ArrayList<TaskChecklistEntity>.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity

class CheckListItemListTypeToken : TypeToken<ArrayList<TaskChecklistEntity>>()

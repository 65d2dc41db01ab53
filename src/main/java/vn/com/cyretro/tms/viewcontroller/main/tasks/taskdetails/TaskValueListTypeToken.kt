/*
 * Gson type token carrying the generic type ArrayList<TaskValueEntity> for parsing JSON lists.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.tasks.TaskValueEntity

class TaskValueListTypeToken : TypeToken<ArrayList<TaskValueEntity>>()

/*
 * Gson type token that keeps the generic type ArrayList<TaskValueEntity> for JSON list parsing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import com.google.gson.reflect.TypeToken

import vn.com.cyretro.tms.entity.tasks.TaskValueEntity

class TaskValueListTypeToken : TypeToken<ArrayList<TaskValueEntity>>()

/*
 * Gson TypeToken that keeps the generic type ArrayList<TaskValueEntity> so JSON arrays can be
 * parsed into it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.tasks.TaskValueEntity

class TaskValueListTypeToken: TypeToken<ArrayList<TaskValueEntity>>()

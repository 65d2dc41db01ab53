/*
 * Keeps ArrayList<RemindTask> as a runtime Type for Gson to parse.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken

class RemindTaskListTypeToken : TypeToken<ArrayList<RemindTask>>()

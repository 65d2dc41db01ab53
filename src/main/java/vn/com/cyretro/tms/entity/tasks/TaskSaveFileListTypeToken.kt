/*
 * Keeps ArrayList<SaveFileObject> as a runtime Type for Gson to parse.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

class TaskSaveFileListTypeToken : TypeToken<ArrayList<SaveFileObject>>()

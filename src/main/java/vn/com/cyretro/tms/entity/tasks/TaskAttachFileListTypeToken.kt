/*
 * Keeps ArrayList<FileEntity> as a runtime Type for Gson to parse.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.files.FileEntity

class TaskAttachFileListTypeToken : TypeToken<ArrayList<FileEntity>>()

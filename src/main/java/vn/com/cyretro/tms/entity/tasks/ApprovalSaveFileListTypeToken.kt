/*
 * Captures ArrayList<SaveFileObject> as a runtime Type so Gson can parse lists.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

class ApprovalSaveFileListTypeToken: TypeToken<ArrayList<SaveFileObject>>()

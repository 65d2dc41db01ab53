/*
 * Keeps the full type ArrayList<FileModel> so Gson can parse a JSON array into it.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.files.FileModel

class ImageListTypeToken : TypeToken<ArrayList<FileModel>>() {

}

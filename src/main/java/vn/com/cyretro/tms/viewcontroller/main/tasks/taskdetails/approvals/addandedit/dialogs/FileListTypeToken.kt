package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.files.FileModel

/**
 * TypeToken Gson để parse ArrayList<FileModel>.
 */
class FileListTypeToken : TypeToken<java.util.ArrayList<FileModel>>()

package vn.com.cyretro.tms.customview.dialog.chooseimages

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import vn.com.cyretro.tms.entity.files.FileModel

/**
 * Class kế thừa của TypeToken giúp lưu trữ danh sách FileModel
 */
class ImageFileListTypeToken : TypeToken<ArrayList<FileModel>>()

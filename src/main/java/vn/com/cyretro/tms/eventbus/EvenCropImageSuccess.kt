package vn.com.cyretro.tms.eventbus

import java.util.ArrayList

import vn.com.cyretro.tms.entity.files.FileModel

/**
 * khi chup anh xong
 */

data class EvenCropImageSuccess(var arrFileFolder: ArrayList<FileModel>? = null , var typeScreen: Int? = null )

package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.files.FileModel

/**
 * khi chup anh xong
 */

data class EvenTakePictureDontCrop(var fileModel: FileModel? = null , var navigateScreen: Int? = null, var taskID: Int = 0 )

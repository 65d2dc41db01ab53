package vn.com.cyretro.tms.entity.files

import vn.com.cyretro.tms.customview.recyclerviews.Model

class AlbumModel(
        var name: String? = null,//tên nhãn
        var images: ArrayList<FileModel>? = ArrayList(),//anh sẽ hiện thị
        var count: Int = 0,
        var isSelected: Boolean = false
) : Model()

package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.customview.recyclerviews.Model

data class TaskTagEntity(
    var TagID:Int? = 0,
    var TagName:String? = null,
    var TextColor:String? = null,
    var TagColor:String? = null,
    var SortOrder:Int? = null,
    var State:Int? = null,
    @Transient
    var isSelected: Boolean = false ): Model()

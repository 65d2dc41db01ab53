package vn.com.cyretro.tms.entity.tasks

import java.util.ArrayList

data class DataCommentHistory(
    var PageData:ArrayList<TaskActivityLogEntity>? =null,
    var IsViewMore:ArrayList<Any> ?=null
)

package vn.com.cyretro.tms.entity.tasks

class TaskTagResponse (
    var PageData:ArrayList<TaskTagEntity>? = null)

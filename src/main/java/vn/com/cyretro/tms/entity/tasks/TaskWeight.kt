package vn.com.cyretro.tms.entity.tasks

data class TaskWeight(val TaskID:Int,
                      val ParentID:Int,
                      val Weight:Int)

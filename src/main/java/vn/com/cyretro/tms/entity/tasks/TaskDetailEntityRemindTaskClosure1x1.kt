package vn.com.cyretro.tms.entity.tasks

import com.google.gson.reflect.TypeToken

class TaskDetailEntityRemindTaskClosure1x1 : TypeToken<ArrayList<RemindTask>>()

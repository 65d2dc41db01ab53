/*
 * An empty BaseModel subclass; the task presenter runs its async calls through it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import vn.com.cyretro.tms.base.BaseModel

class TaskModel : BaseModel()

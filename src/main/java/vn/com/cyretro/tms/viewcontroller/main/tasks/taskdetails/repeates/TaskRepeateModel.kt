/*
 * Adds nothing to BaseModel; all its behaviour is inherited.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import vn.com.cyretro.tms.base.BaseModel

class TaskRepeateModel : BaseModel()

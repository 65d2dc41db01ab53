/*
 * Empty model; all of its behavior comes from BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname

import vn.com.cyretro.tms.base.BaseModel

class EditTaskNameModel:BaseModel() {
}

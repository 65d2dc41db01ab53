/*
 * Declares no members of its own, so it behaves exactly like BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.base.BaseModel

class TaskDetailModel : BaseModel() {

}

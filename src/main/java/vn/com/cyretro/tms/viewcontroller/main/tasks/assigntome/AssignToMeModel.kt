/*
 * Adds no members of its own, so all behaviour comes from BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.base.BaseModel

class AssignToMeModel : BaseModel()

/*
 * Declares an empty `AddTagModel` that extends `BaseModel`, adding no members.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import vn.com.cyretro.tms.base.BaseModel

class AddTagModel : BaseModel() {

}

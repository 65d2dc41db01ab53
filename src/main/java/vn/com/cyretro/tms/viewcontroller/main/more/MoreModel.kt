/*
 * Model for the "more" screen; it adds nothing beyond what BaseModel provides.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import vn.com.cyretro.tms.base.BaseModel

class MoreModel : BaseModel(){

}

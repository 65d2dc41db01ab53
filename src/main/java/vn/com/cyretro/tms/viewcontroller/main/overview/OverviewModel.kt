/*
 * Subclasses BaseModel without adding any members, so all its behaviour comes from BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.base.BaseModel

class OverviewModel : BaseModel() {

}

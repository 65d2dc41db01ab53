/*
 * Screen model for adding and editing approvals, with everything inherited from BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.base.BaseModel

class ApprovalAddAndEditModel : BaseModel()

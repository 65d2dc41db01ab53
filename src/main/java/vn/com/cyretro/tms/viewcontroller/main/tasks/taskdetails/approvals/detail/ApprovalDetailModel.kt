/*
 * Approval detail model that declares nothing of its own and takes all its behaviour from
 * BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.base.BaseModel

class ApprovalDetailModel : BaseModel()

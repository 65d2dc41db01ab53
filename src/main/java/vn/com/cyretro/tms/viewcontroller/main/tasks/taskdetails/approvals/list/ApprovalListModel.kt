/*
 * Empty model class that the approval list presenter creates and uses to run its async requests.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import vn.com.cyretro.tms.base.BaseModel

class ApprovalListModel: BaseModel() {
}

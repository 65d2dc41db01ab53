/*
 * Callback from TaskDetailFragment. Whatever isChangeCustomFieldValue says, it calls
 * checkTypeTask(false) on the report child fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.child

import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class ReportTaskReloadHandler(val fragment: ChildTaskInReportFragment) :
    TaskDetailFragment.CallBackFragment {
    override fun callBackFragment(isChangeCustomFieldValue: Boolean) {
        fragment.checkTypeTask(false)
    }

}

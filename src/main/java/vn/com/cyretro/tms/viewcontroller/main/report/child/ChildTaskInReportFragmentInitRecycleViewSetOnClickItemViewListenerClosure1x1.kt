package vn.com.cyretro.tms.viewcontroller.main.report.child

import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class ChildTaskInReportFragmentInitRecycleViewSetOnClickItemViewListenerClosure1x1(val fragment: ChildTaskInReportFragment) :
    TaskDetailFragment.CallBackFragment {
    override fun callBackFragment(isChangeCustomFieldValue: Boolean) {
        fragment.checkTypeTask(false)
    }

}

/*
 * Invoking this opens the child-task proportion screen for the current task. It does so only when
 * the finish-task setting check on the task detail and context returns true, and otherwise does
 * nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.ChildTaskProportionFragment

class OpenChildTaskProportionAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        openChildTaskProportion()
    }

    private fun openChildTaskProportion() {
        if (MISACommon.checkFinishTaskSetting(
                fragment.mPresenter.taskDetail,
                fragment.context
            )
        ) {
            AloneFragmentActivity.with(fragment.mActivity)
                .parameters(
                    ChildTaskProportionFragment.newBundle(
                        fragment.mPresenter.taskDetail?.taskID,
                        fragment.mPresenter.taskDetail?.typeWorkRate ?: 1,
                        fragment.mPresenter.responseDataDetail?.projectData?.autoProcessTaskType
                    )
                )
                .start(ChildTaskProportionFragment::class.java)
        }
    }
}

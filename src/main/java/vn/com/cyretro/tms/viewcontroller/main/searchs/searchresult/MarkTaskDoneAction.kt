/*
 * Marks a search-result task done after the FinishTask permission check and the
 * required-custom-field check. It sets the status to DONE locally, runs the implementer check with
 * NoImplementConfirmHandler, and then calls doneTask. On success, the list redraws, a
 * TaskDetailUpdateEvent is posted and MISACommon.checkShowNPS runs. On failure, a toast shows the
 * error.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class MarkTaskDoneAction(val entity: TaskDetailEntity, val fragment: SearchResultFragment) : () -> Unit {

    override fun invoke() {
        markTaskDone()
    }

    /**
     * Public, so it can be called directly as well as through invoke.
     */
    fun markTaskDone() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.FinishTask, fragment.context)) {
            if (TaskBusiness.checkDoneCustomFieldRequire(entity, fragment.requireContext())) {
                if (entity.statusEnum != TaskStatusEnum.DONE)
                    entity.statusEnum = TaskStatusEnum.DONE
                TaskBusiness.checkImplementWhenDoneTask(fragment.requireContext(), entity,
                    NoImplementConfirmHandler(fragment, entity)
                )
                TaskBusiness.doneTask(entity, null, object : ICallbackResponse<Any> {
                    override fun onFail(error: String?) {
                        error?.let {
                            MISACommon.showToastError(fragment.mActivity, it)
                        }
                    }

                    // The Int overload treats error as a string resource ID and shows its resolved
                    // text.
                    override fun onFail(error: Int) {
                        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
                    }

                    override fun onSuccess(response: Any?) {
                        fragment.adapter.notifyDataSetChanged()
                        EventBus.getDefault().post(TaskDetailUpdateEvent())
                        // activity is nullable; when the fragment has no activity, the NPS check
                        // is skipped.
                        fragment.activity?.supportFragmentManager?.let { fm -> MISACommon.checkShowNPS(fm, true) }
                    }

                })
            } else
                fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}

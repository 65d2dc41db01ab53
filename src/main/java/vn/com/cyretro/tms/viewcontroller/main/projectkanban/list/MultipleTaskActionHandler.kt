/*
 * Dispatches a bulk action chosen from the process-all-tasks sheet. Each handled case first stores
 * the action in fragment.actionMultiple and then opens the matching UI. That UI is the date
 * chooser, the add-tag screen, the delete-due-date or delete-executor/related flows, or the
 * executor/related picker. Enum values not listed fall to else and do nothing beyond the counter
 * reset.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EActionProcessAllTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.AddTagProcessFragment

class MultipleTaskActionHandler(private val fragment: ListFragment) : (EActionProcessAllTask) -> Unit {
    override fun invoke(action: EActionProcessAllTask) {
        handleAction(action)
    }
    
    private fun handleAction(action: EActionProcessAllTask) {
        // The not-updated counter returns to zero before every action, including ones that reach
        // the else branch.
        fragment.taskNotUpdate = 0
        when (action) {
            EActionProcessAllTask.CHOOSE_DATE -> {
                fragment.actionMultiple = EActionProcessAllTask.CHOOSE_DATE
                // No single task is passed here, unlike ChangeDueDateAction. UpdateDueDateLambda
                // receives the chosen date.
                fragment.showDialogChooseDate(null, UpdateDueDateLambda(fragment))
            }
            EActionProcessAllTask.ADD_TAG -> {
                // The tag screen opens only when the host activity is an AloneFragmentActivity.
                // Otherwise the as? cast yields null and nothing is shown, though actionMultiple
                // has already been set.
                fragment.actionMultiple = EActionProcessAllTask.ADD_TAG
                (fragment.mActivity as? AloneFragmentActivity)?.addFragment(AddTagProcessFragment.newInstance(
                    UpdateTagsLambda(fragment)
                ))
            }
            EActionProcessAllTask.DELETE_DATE -> {
                fragment.actionMultiple = EActionProcessAllTask.DELETE_DATE
                fragment.showDialogDeleteDueDate()
            }
            EActionProcessAllTask.CHOOSE_EXECUTOR -> {
                fragment.actionMultiple = EActionProcessAllTask.CHOOSE_EXECUTOR
                // true chooses executors here, while CHOOSE_INVOLVES below calls the same method
                // with false.
                fragment.chooseExecutorRelate(true)
            }
            EActionProcessAllTask.DELETE_EXECUTOR -> {
                fragment.actionMultiple = EActionProcessAllTask.DELETE_EXECUTOR
                fragment.deleteExecutor()
            }
            EActionProcessAllTask.CHOOSE_INVOLVES -> {
                fragment.actionMultiple = EActionProcessAllTask.CHOOSE_INVOLVES
                fragment.chooseExecutorRelate(false)
            }
            EActionProcessAllTask.DELETE_INVOLVES -> {
                fragment.actionMultiple = EActionProcessAllTask.DELETE_INVOLVES
                fragment.deleteRelate()
            }
            else -> {}
        }
    }
}

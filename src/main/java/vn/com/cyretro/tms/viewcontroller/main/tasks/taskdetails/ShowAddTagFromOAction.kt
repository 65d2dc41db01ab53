/*
 * CheckEditTagPermissionFromOAction passes this to checkPermissionTask, and it calls showAddTag.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ShowAddTagFromOAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.showAddTag()
    }
}

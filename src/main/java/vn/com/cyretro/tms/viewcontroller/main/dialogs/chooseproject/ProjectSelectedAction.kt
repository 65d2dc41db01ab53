/*
 * Invoked with the chosen project, it stores it on the dialog, passes it to the optional consumer,
 * refreshes the list and closes the dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject

import vn.com.cyretro.tms.entity.project.Project

class ProjectSelectedAction(val dialog: DialogChooseProjectV2) : (Project) -> Unit {
    override fun invoke(project: Project) {
        dialog.currentProject = project
        dialog.selectProjectConsumer?.invoke(project)
        dialog.adapter?.notifyDataSetChanged()
        dialog.dismissAllowingStateLoss()
    }
}

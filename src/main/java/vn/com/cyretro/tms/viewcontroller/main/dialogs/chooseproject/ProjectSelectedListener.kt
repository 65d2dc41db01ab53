/*
 * Does the same four steps as ProjectSelectedAction, in the same order: store the project, notify
 * the consumer, refresh the adapter, then dismiss.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject

import vn.com.cyretro.tms.entity.project.Project

class ProjectSelectedListener(val dialog: DialogChooseProjectV2) : (Project) -> Unit {
    override fun invoke(p: Project) {
        dialog.currentProject = p
        dialog.selectProjectConsumer?.invoke(p)
        dialog.adapter?.notifyDataSetChanged()
        dialog.dismissAllowingStateLoss()
    }
}

package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child

import android.view.View

import vn.com.cyretro.tms.entity.project.Project

// Toggles the project's selection and passes it on to the binder's consumer
class ProjectSelectionClickListener(
    private val project: Project,
    private val binder: ProjectReportViewBinder
) :
    (View) -> Unit {
    override fun invoke(it: View) {
        project.isSelected = !(project.isSelected ?: false)

        binder.consumer(project)
    }
}

/*
 * Contract between a screen that shows project templates and the presenter that loads them: the
 * view receives the result list and a separate end-of-load signal.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.ProjectTempParam
import vn.com.cyretro.tms.entity.project.Project

interface IProjectTemplateContact {
    interface IProjectTemplateView : IBaseView {
        fun onFinishProjectTemp()
        fun onSuccessProjectTemp(listProject: ArrayList<Project>)
    }

    interface IProjectTemplatePresenter : IBasePresenter {
        /**
         * body may be null; isRefresh only decides whether a loading dialog is shown while the
         * request runs.
         */
        fun getMyProjectTemplate(isRefresh : Boolean,body : ProjectTempParam?)

    }
}

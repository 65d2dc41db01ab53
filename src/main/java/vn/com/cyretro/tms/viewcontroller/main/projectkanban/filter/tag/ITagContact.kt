/*
 * Declares the view and presenter contract for loading a project's tags, where the presenter
 * fetches them by project id and the view receives a possibly null list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

interface ITagContact {
    interface ITagView : IBaseView {
        fun onSuccessListTag(response: ArrayList<TaskTagEntity>?)
    }

    interface ITagPresenter : IBasePresenter {
        fun getListTag(projectId: Int)

    }
}

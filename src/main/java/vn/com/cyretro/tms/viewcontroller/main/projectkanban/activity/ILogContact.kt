/*
 * Declares the contract for loading pages of a project's activity log and for returning the
 * entries, or an error message, to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem

interface ILogContact {
    interface ILogView : IBaseView {
        fun onSuccessProjectLog(items: ArrayList<PageLogDataItem>)
        fun onFailProjectLog(error: String?)

    }

    interface ILogPresenter : IBasePresenter {
        fun getAllProjectLog(
            projectId: String,
            type: Int,
            pageIndex: Int,
            keyword: String? = ""
        );
    }
}

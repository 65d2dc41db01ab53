/*
 * Declares the view and presenter contracts; the view adds one tag-list callback whose response
 * may be null.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagResponse

interface IProjectKanBanFilterContact {
    interface IProjectKanBanFilterView : IBaseView {
        fun onSuccessListTag(response: TaskTagResponse?)
    }

    interface IProjectKanBanFilterPresenter : IBasePresenter {
        fun getAllTag()
        /**
         * The return type is mutable, so callers can add or remove entries in the returned list.
         */
        fun getListFilter(): MutableList<KanBanFilterEntity>
    }
}

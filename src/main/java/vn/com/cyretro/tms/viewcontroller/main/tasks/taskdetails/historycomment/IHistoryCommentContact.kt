/*
 * Pairs the history-comment view with its presenter. The presenter takes the paging parameters,
 * and the view receives either the history data or an error text; both may be null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.DataCommentHistory

interface IHistoryCommentContact {
    interface IHistoryCommentView : IBaseView {

        fun onSuccessHistoryComment(dataComment: DataCommentHistory?)
        fun onError(errorMsg: String?)
    }

    interface IHistoryCommentPresenter : IBasePresenter {
        fun getTaskCommentHistoryPaging(param: BaseParams)
    }
}

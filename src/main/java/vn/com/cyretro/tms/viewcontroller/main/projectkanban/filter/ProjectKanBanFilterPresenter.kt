/*
 * Supplies the filter rows for a project kanban board and loads the tag list that the tag filter
 * offers. getListFilter builds a fresh list on every call, with labels from string resources and a
 * default value per row. getAllTag sends one tag request through the model's async call and gives
 * a successful response to the view via onSuccessListTag. createModel returns a plain BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.tasks.TaskTagResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ProjectKanBanFilterPresenter(view: IProjectKanBanFilterContact.IProjectKanBanFilterView, disposable: CompositeDisposable) :
    BasePresenter<IProjectKanBanFilterContact.IProjectKanBanFilterView, BaseModel>(view, disposable), IProjectKanBanFilterContact.IProjectKanBanFilterPresenter {

    /**
     * Each entry holds a label, a default value, a numeric code and two empty lists. Date and
     * custom-field rows default to EDueDate.NONE, status rows to ALL, and the others to an empty
     * string. The codes run 0 to 8, but active status (code 8) is placed before complete status
     * (code 7), so the last two rows' positions do not match their codes.
     */
    override fun getListFilter(): MutableList<KanBanFilterEntity> {
        return arrayListOf(
            KanBanFilterEntity(
                mContext.getString(R.string.implementer),
                "", 0, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.tag),
                "", 1,
                arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.title_task_relater),
                "", 2,
                arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.start_date),
                EDueDate.NONE.name, 3, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.due_date),
                EDueDate.NONE.name, 4, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.create_date),
                EDueDate.NONE.name, 5, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.custom_field),
                EDueDate.NONE.name, 6, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.active_status),
                ETaskStatus.ALL.name, 8, arrayListOf(),
                arrayListOf()
            ),
            KanBanFilterEntity(
                mContext.getString(R.string.complete_status),
                EStatus.ALL.name, 7, arrayListOf(),
                arrayListOf()
            )
        )
    }

    override fun getAllTag() {
        try {
            // The safe call means nothing is sent when model is null, and the view then gets no
            // callback. The request asks for page 1 with a page size of 1000 and an empty filter,
            // so it returns at most 1000 tags.
            model?.async(
                this, TaskAPIClient.newInstance().getAllTag(
                    BaseParams(
                        pageSize = 1000,
                        filter = "",
                        pageIndex = 1
                    )
                ),
                object : ICallbackResponse<TaskTagResponse> {
                    override fun onStart() {
                    }

                    override fun onSuccess(response: TaskTagResponse?) {
                        // A null response is passed through unchanged, so onSuccessListTag must
                        // accept null.
                        view.onSuccessListTag(response)
                    }

                    // Failures are not forwarded, so on failure the view receives no call.
                    override fun onFail(error: String?) {
                    }

                    override fun onFinish() {
                    }
                })
        } catch (ex: Exception) {
            // An exception thrown while building or starting the request goes to
            // MISACommon.handleException instead of reaching the caller.
            MISACommon.handleException(ex)
        }
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }

}

/*
 * Loads and saves a task's repeat settings through the task API and reports the results to the
 * repeat view. getRepeat builds an encoded TaskID filter, fetches the matching repeat list and
 * passes only its first entry to the view. updateRepeat stamps the entity with a state code before
 * sending it. Both calls go through the model's async helper with a callback, and both failure
 * paths show the same generic error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import android.util.Base64

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class TaskRepeatePresenter(view: ITaskRepeateView, disposable: CompositeDisposable) :
    BasePresenter<ITaskRepeateView, TaskRepeateModel>(view, disposable), ITaskRepeatePresenter {

    override fun getRepeat(id: Int?) {
        // For id 5 the filter reads ["TaskID","=",5]; a null id is written as null inside the
        // array.
        val params = BaseParams().apply {
            // The filter is sent to the server Base64-encoded
            val filter = "[\"TaskID\",\"=\",${id}]"
            filterFields = ""
            filterString = Base64.encodeToString(filter.toByteArray(), Base64.DEFAULT)
        }
        model?.async(
            this,
            TaskAPIClient.newInstance().getRepeat(params),
            object : ICallbackResponse<ArrayList<TaskRepeatEntity>> {
                override fun onFail(mess: String?) {
                    view?.showToastError(mContext.getString(R.string.ApplicationError))
                }

                override fun onSuccess(data: ArrayList<TaskRepeatEntity>?) {
                    // An empty or null list gives the view null rather than an error.
                    view?.getRepeatSuccess(data?.getOrNull(0))
                }
            })
    }

    override fun updateRepeat(repeatEntity: TaskRepeatEntity?) {
        repeatEntity.run {
            // State is 1 when the entity has no taskRepeatID yet and 2 when it has one; a null
            // entity takes the first branch and nothing is set.
            if (this?.taskRepeatID == null) this?.state = 1
            else this.state = 2
        }
        model?.async(
            this,
            TaskAPIClient.newInstance().saveRepeat(repeatEntity),
            object : ICallbackResponse<Any> {
                override fun onSuccess(data: Any?) {
                    view?.updateSuccess()
                }

                override fun onFail(mess: String?) {
                    view?.showToastError(mContext.getString(R.string.ApplicationError))
                }

                // Only the save shows a loading dialog; getRepeat overrides neither hook.
                override fun onStart() {
                    view?.showDialogLoading()
                }

                override fun onFinish() {
                    view?.hideDialogLoading()
                }
            })
    }

    override fun createModel(): TaskRepeateModel {
        return TaskRepeateModel()
    }

}

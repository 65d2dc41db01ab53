/*
 * Presenter for the child-task proportion screen. Each public method sends one TaskAPIClient
 * request through the model's async helper and turns the callback into calls on the view.
 * Checklist loading decodes a JSON string carried in the response into CheckListProportionEntity
 * items and fills in default weights before handing them over. Child-task loading passes its list
 * straight through. The two save methods hide the loading dialog and report success or failure,
 * while the load methods hide it only on failure.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.checklist.CheckListEntity
import vn.com.cyretro.tms.entity.checklist.CheckListProportionEntity
import vn.com.cyretro.tms.entity.checklist.SaveProportionCheckListParam
import vn.com.cyretro.tms.entity.tasks.SaveTaskWeightParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ChildTaskProportionPresenter(
    view: IChildTaskProportionContract.IChildTaskProportionView,
    disposable: CompositeDisposable
) :
    BasePresenter<IChildTaskProportionContract.IChildTaskProportionView, BaseModel>(view, disposable),
    IChildTaskProportionContract.IChildTaskProportionPresenter {

    /**
     * A plain BaseModel is enough here because every request goes through its async helper.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getListCheckList(parentID: Int) {
        try {
            // model is nullable, so when it is null no request is made and the view gets no
            // callback at all.
            model?.async(this, TaskAPIClient.newInstance().getListCheckList(parentID),
                object : ICallbackResponse<CheckListEntity> {
                    override fun onFail(error: String?) {
                        // On failure only the loading dialog is hidden; the view receives no list
                        // callback.
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: CheckListEntity?) {
                        response?.let { res ->
                            if (!res.task?.checkList.isNullOrEmpty()) {
                                var list: ArrayList<CheckListProportionEntity>? = null
                                res.task?.checkList?.let { data ->
                                    //tách mảng checklist child từ string về arrayList
                                    list = MISACommon.convertJsonToList<CheckListProportionEntity>(
                                        data,
                                        object :
                                            TypeToken<ArrayList<CheckListProportionEntity>>() {}.type
                                    )
                                }
                                // Missing or zero weights are set to 1, so no item is left without
                                // a weight; for example, weights [null, 0, 3] become [1, 1, 3].
                                list?.forEach {
                                    if (it.weight == null || it.weight == 0) it.weight = 1
                                }
                                // If parsing gave null, the view still gets an empty list rather
                                // than null.
                                view.getListCheckListSuccess(list ?: ArrayList())
                            } else view.getListCheckListSuccess(ArrayList())
                        } ?: run {
                            // A null response is treated the same as an empty checklist.
                            view.getListCheckListSuccess(ArrayList())
                        }

                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while creating the client or starting the request land here, not
            // in the callback.
            MISACommon.handleException(e)
        }
    }


    override fun getListChildTask(parentId: Int) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getListTaskChild(parentId),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        // A null response produces no view callback.
                        response?.let {
                            view.onGetChildTaskSuccess(it)
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun saveTaskWeight(body: SaveTaskWeightParam) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().saveTaskWeight(body),
                object : ICallbackResponse<Any> {

                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        view.onSaveTaskWeightSuccess()
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        // A failed weight save is reported through the same
                        // updateRateChecklistFailed callback used by updateRateChecklist, so the
                        // view cannot tell the two failures apart.
                        view.updateRateChecklistFailed()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateRateChecklist(param: SaveProportionCheckListParam) {
        try {
            model?.async(this, TaskAPIClient.newInstance().updateRateChecklist(param),
                object : ICallbackResponse<Any> {
                    // onError is overridden as well as onFail. A thrown error first runs the
                    // interface's default handling, then hides the dialog and reports failure like
                    // onFail.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideDialogLoading()
                        view.updateRateChecklistFailed()
                    }

                    override fun onSuccess(response: Any?) {
                        view.hideDialogLoading()
                        view.updateRateChecklistSuccess()
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                        view.updateRateChecklistFailed()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

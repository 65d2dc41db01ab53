/*
 * Loads the full organization list for a unit picker and hands it to the view. getAllOU passes the
 * organization request from TaskAPIClient to the model's async helper, together with a callback.
 * The callback's onStart shows the loading dialog, its onFinish hides it, and its onSuccess
 * forwards the list to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.IChooseMoreUnitContract.IChooseMoreUnitPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.IChooseMoreUnitContract.IChooseMoreUnitView

class ChooseMoreUnitPresenter(view: IChooseMoreUnitView,
                              disposable: CompositeDisposable):
    BasePresenter<IChooseMoreUnitView, BaseModel>(view, disposable), IChooseMoreUnitPresenter {
    override fun createModel(): BaseModel = BaseModel()

    override fun getAllOU() {
        try {
            // With a null model the safe call skips the whole expression, so no request is built
            // and no callback or dialog runs.
            model?.async(this, TaskAPIClient.newInstance().getOrganization(),
                object : ICallbackResponse<ArrayList<OrganizationEntity?>> {
                    override fun onSuccess(data: ArrayList<OrganizationEntity?>?) {
                        // The list and its elements may be null and are passed on unchanged.
                        view?.onSuccessAllOU(data)
                    }

                    override fun onFail(message: String?) {

                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view?.hideDialogLoading()
                    }

                })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while building or starting the request reach
            // this handler.
            MISACommon.handleException(e)
        }
    }
}

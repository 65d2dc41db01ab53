/*
 * Observes the survey-cancel request. A response with success set posts
 * SubmitAndCancelSurveyEvent(true) on the default EventBus. Unsuccessful responses and errors are
 * ignored, and the subscription is not kept.
 */
package vn.com.cyretro.tms.viewcontroller.main.nps

import de.greenrobot.event.EventBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.eventbus.SubmitAndCancelSurveyEvent

/**
 * Cancel when show Dialog NPS
 */
class CancelSurveyObserver : Observer<BaseAppResponse<Any>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: BaseAppResponse<Any>) {
        if (response.success){
           EventBus.getDefault().post(SubmitAndCancelSurveyEvent(true))
        }
    }

    override fun onError(throwable: Throwable) {}
    override fun onComplete() {}
}

/*
 * Handles the reply to a survey submission. For each response it receives, it posts a
 * SubmitAndCancelSurveyEvent with false on the default EventBus. It does nothing on subscribe, on
 * error or on completion.
 */
package vn.com.cyretro.tms.viewcontroller.main.nps

import de.greenrobot.event.EventBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.eventbus.SubmitAndCancelSurveyEvent

/**
 * Submit Review
 */
class SubmitSurveyObserver : Observer<BaseAppResponse<Any>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: BaseAppResponse<Any>) {
        EventBus.getDefault().post(SubmitAndCancelSurveyEvent(false))
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}

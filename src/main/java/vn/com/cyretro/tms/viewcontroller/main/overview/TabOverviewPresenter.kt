/*
 * Asks the task API whether the rating icon should be shown, and runs an action the caller passes
 * in only when the answer qualifies. The request is built and subscribed directly through
 * TaskAPIClient, not the model, so it runs on the io scheduler and the response arrives on the
 * Android main thread, where the consumer may touch views. Errors from the stream are dropped, so
 * on failure the consumer simply never runs.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.SurveyResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class TabOverviewPresenter(view: ITabOverview.ITabOverviewView, compositeDisposable: CompositeDisposable) : BasePresenter<ITabOverview.ITabOverviewView, BaseModel>(
    view,
    compositeDisposable
), ITabOverview.ITabOverviewPresenter {

    /**
     * The consumer fires at most once per emitted response, and nothing is returned or stored.
     */
    override fun checkShowIconRating(consumer: () -> Unit) {
        try {
            TaskAPIClient.newInstance().checkShowNPS("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<SurveyResponse> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                        override fun onNext(surveyResponse: SurveyResponse) {
                            // All three checks must pass: success=true, isCanceled=true and
                            // isFinished=false fires the consumer, while a null nested data or a
                            // null flag fails the comparisons and skips it.
                            if (surveyResponse.success && surveyResponse.data?.data?.isCanceled == true && surveyResponse.data?.data?.isFinished == false) {
                                consumer()
                            }
                        }
                    })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}

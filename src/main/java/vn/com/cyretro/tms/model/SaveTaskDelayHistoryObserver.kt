/*
 * Subscribes to a delay-history save and ignores its result, only disposing itself on completion
 * or error.
 */
package vn.com.cyretro.tms.model

import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.base.entity.BaseAppResponse

class SaveTaskDelayHistoryObserver : DisposableObserver<BaseAppResponse<Any?>>(){
    override fun onComplete() {
        dispose()

    }

    override fun onError(e: Throwable) {
        dispose()
    }

    override fun onNext(response: BaseAppResponse<Any?>) {
    }
}

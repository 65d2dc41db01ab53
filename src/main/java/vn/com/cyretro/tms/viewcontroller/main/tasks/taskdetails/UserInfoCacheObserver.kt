/*
 * RxJava observer that stores a successful user response in AppPreferences; subscription, errors
 * and completion are ignored, so failures leave cached values unchanged.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.utils.AppPreferences

 class UserInfoCacheObserver : Observer<BaseAppResponse<User>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseAppResponse<User>) {
        if (t.success == true) {
            t.data?.apply {
                AppPreferences.cacheUser = this
                // An absent token keeps the previously cached token instead of clearing it.
                misaIdToken?.let { AppPreferences.cacheMisaIdToken = it }
            }
        }
    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }

}

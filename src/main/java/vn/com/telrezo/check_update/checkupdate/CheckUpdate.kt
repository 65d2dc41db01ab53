/*
 * Checks whether a newer version of the app is available and invokes the given callback if so.
 * Nothing happens unless the active network uses Wi-Fi, cellular or ethernet. When the device
 * model contains "samsung", it fetches store details through RequestService and compares the
 * version strings. Otherwise it asks the Play Core AppUpdateManager. The object keeps no state
 * between calls apart from the two constants sent with the store request.
 */
package vn.com.telrezo.check_update.checkupdate

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import vn.com.telrezo.check_update.checkupdate.service.RequestService
import vn.com.telrezo.check_update.checkupdate.service.model.DetailAppResponse

object CheckUpdate {
    const val language = "en"
    const val store = "google"

    /**
     * Declared nullable but always returns true or false. On API 23 and above it inspects the
     * active network's capabilities; older APIs use activeNetworkInfo, and a NullPointerException
     * there counts as offline.
     */
    private fun hasInternet(context: Context): Boolean? {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Any of these three transports counts as online; a network that has none of them
            // gives false.
            when {
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> true
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> true
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> true
                else -> false
            }
        } else {
            try {
                connectivityManager.activeNetworkInfo?.isConnected == true
            } catch (e: NullPointerException) {
                false
            }
        }
        return result
    }

    fun checkUpdate(context: Context, packageName: String, update: () -> Unit) {
        if (hasInternet(context) == true){
            // The comparison ignores case, so "Samsung" and "SAMSUNG" also take this branch.
            if (Build.MODEL.contains("samsung",true)){
                val api = RequestService.newInstance(context)
                val disposable = CompositeDisposable()
                // If RequestService.newInstance returns null, the whole chain is skipped and
                // update is never called. The request runs on the io scheduler, and its result is
                // delivered on the main thread.
                val disposables = api?.getDetailApp(store, packageName, language)?.subscribeOn(Schedulers.io())
                    ?.observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    ?.subscribeWith(object : DisposableObserver<DetailAppResponse>() {
                        override fun onNext(detailAppResponse: DetailAppResponse) {
                            // Only inequality is tested, so any mismatch calls update. For
                            // example, installed "1.2.0" against store "1.1.9" still triggers it.
                            if (context.packageManager.getPackageInfo(packageName, 0).versionName != detailAppResponse.currentVersion){
                                update.invoke()
                            }
                        }

                        // Request errors are swallowed: no callback, and the container is not
                        // disposed here.
                        override fun onError(e: Throwable) {}
                        // Disposes the container that holds this observer once the stream
                        // completes.
                        override fun onComplete() {
                            disposable.dispose()
                        }
                    })
                if (disposables != null) {
                    disposable.add(disposables)
                }
            }else{
                val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
                val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
                // Only a success listener is attached, so a failed query is silent. The callback
                // fires only when an update is available and also allows the immediate flow; an
                // update that allows only the flexible flow is ignored.
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    // check update
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // check if the update type is immediate
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            update.invoke()
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sets up process-wide state when the app process starts and keeps references that other code
 * reads through it. onCreate first stores the instance in the companion. It then initialises the
 * preference and cache helpers, the downloader, Firebase and the error handlers, in that order.
 * The companion holds permission, push and deadline-reason values shared by the whole process, and
 * currentActivity is read and written through its accessor pair.
 */
package vn.com.cyretro.tms.application

import android.os.StrictMode
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.firebase.FirebaseApp

import io.reactivex.plugins.RxJavaPlugins

import java.util.ArrayList

import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.BackupServiceEntity
import vn.com.cyretro.tms.entity.permission.TaskPermissionItem
import vn.com.cyretro.tms.entity.push.PushDataEntity
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheEnvironment
import vn.com.cyretro.tms.utils.CacheFree
import vn.com.cyretro.tms.utils.CacheLanguage

class TMSApplication : MultiDexApplication() {
    @JvmField var currentActivity: BaseActivity<*>? = null
    var hasBeenCheckedUpdate = false
    val TAG: String = TMSApplication::class.java.simpleName
    var needReLogin: Boolean = false
    var listBackupService = ArrayList<BackupServiceEntity>()

    companion object {
        // Assigned by init from onCreate, so reading it before that throws
        // UninitializedPropertyAccessException.
        lateinit var mInstance: TMSApplication
        @JvmField var permissionItemEntity: TaskPermissionItem? = null
        var listPush: ArrayList<PushDataEntity> = ArrayList()
        @JvmField var isReasonDelayDeadline:Boolean=false

        fun setPermissionItemEntity(permissionItem: TaskPermissionItem?) {
            permissionItemEntity = permissionItem
        }

        fun isReasonDelayDeadline(): Boolean = isReasonDelayDeadline

        fun setReasonDelayDeadline(reasonDelayDeadline: Boolean) {
            isReasonDelayDeadline = reasonDelayDeadline
        }
    }

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        init(this)
        AppPreferences.init(this)
        CacheEnvironment.init(this)
        CacheLanguage.init(this)
        CacheFree.init(this)
        // Removes the stored update-check entry on each process start, so no value from an earlier
        // run remains for later reads.
        AppPreferences.clearByKey("CACHE_CHECK_UPDATE")
        PRDownloader.initialize(applicationContext)
        MISACommon.setCurrentLanguage()
        // Read and connect timeouts are given in milliseconds, so each is 30 seconds.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(30000)
            .build()
        PRDownloader.initialize(applicationContext, config)

        // Undelivered Rx errors are ignored
        RxJavaPlugins.setErrorHandler { }
        // The previous handler is captured first so the wrapper can pass the crash on to it and
        // normal crash handling still runs. A throwable with a null message is not logged but is
        // still forwarded.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            e.message?.let { Log.e("Error application", it) }
            defaultHandler?.uncaughtException(t, e)
        }
        FirebaseApp.initializeApp(this)
        // An empty builder enables no detections, so this replaces any VM policy set earlier with
        // one that reports nothing.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    fun init(application: TMSApplication) {
        mInstance = application
    }

    fun getCurrentActivity(): BaseActivity<*>? = currentActivity

    fun setCurrentActivity(activity: BaseActivity<*>?) {
        currentActivity = activity
    }
}

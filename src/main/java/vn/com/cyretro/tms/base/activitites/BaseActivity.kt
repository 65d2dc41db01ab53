/*
 * Abstract base for the app's activities that builds each screen in a fixed order: theme,
 * current-activity registration, saved locale, presenter, content view, view binding and
 * navigator, then the subclass's initView. On each resume of a screen flagged as a data screen, it
 * fetches license info through MISACommon and may show a license alert. Blocking license types
 * send the user to login when the alert is closed. Other warnings show at most once per calendar
 * day. It also wraps permission requests in a short delayed subscription, keeps one reusable
 * progress dialog and one error toast, and releases bindings, disposables and EventBus
 * registration on destroy.
 */
package vn.com.cyretro.tms.base.activitites

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.tbruyelle.rxpermissions2.RxPermissions
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.Navigator
import vn.com.cyretro.tms.customview.CustomProgressDialog
import vn.com.cyretro.tms.customview.MisaToast
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.DateTimeUtils
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity

abstract class BaseActivity<P : IBasePresenter> : AppCompatActivity(), IBaseView {

    var unBinder: Unbinder? = null
    abstract fun getPresenter(): P

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * The getter is renamed on the JVM so it does not clash with the explicit getMNavigator
     * function at the bottom of the class.
     */
    @get:JvmName("getMNavigatorValue") lateinit var mNavigator: Navigator
    lateinit var mPresenter: P
    lateinit var rxPermissions: RxPermissions

    abstract fun initView()

    /**
     * Exposed as a field rather than a property for the same reason: a generated getter would
     * clash with getCompositeDisposable.
     */
    @JvmField var compositeDisposable: CompositeDisposable = CompositeDisposable()

    var toastDialog: MisaToast? = null

    /**
     * The setter is renamed so it does not clash with setDataScreen. Subclasses set this to false
     * to skip the license check in onResume.
     */
    @set:JvmName("assignDataScreen")
    public var isDataScreen = true // dùng lúc resume

    fun setDataScreen(isDataScreen: Boolean) {
        this.isDataScreen = isDataScreen
    }

    open fun beforeInitView() {

    }

    /**
     * setTheme must come before super.onCreate for the theme to apply. beforeInitView runs before
     * getPresenter, so subclasses can prepare state the presenter needs. The locale is set before
     * setContentView so inflated text uses it. Binding needs the inflated layout. initView runs
     * last, once the lateinit mPresenter and mNavigator are assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        TMSApplication.mInstance.setCurrentActivity(this)
        beforeInitView()
        mPresenter = getPresenter()


        //Set ngôn ngữ đã lưu
        val cache: String? = CacheLanguage.getString("CACHE_LANGUAGE")
        // The saved locale is applied only when a cached language entry exists; otherwise the
        // system locale stays.
        if (cache != null) {
            MISACommon.setLocale(MISACommon.getCacheLanguage(), resources)
        }
        rxPermissions = RxPermissions(this)
        setContentView(getLayoutId())
        unBinder = ButterKnife.bind(this)


        mNavigator = Navigator(this)

        initView()

    }

    /**
     * Unbinds views, disposes every tracked subscription and unregisters from EventBus only if
     * registered, which avoids unregistering twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        unBinder?.unbind()
        compositeDisposable.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isDataScreen) {
            MISACommon.checkLicenseSubScription {
                checkLicenseApp(it)
            }
        }
    }

    /**
     * A null entity, body or title means there is nothing to show, so no dialog appears. Any
     * exception goes to MISACommon.handleException, so failures never escape onResume.
     */
    private fun checkLicenseApp(licenseEntity: LicenseEntity?) {
        try {
            //ko co gi thi ko hien alert
            if (licenseEntity == null || licenseEntity.body == null || licenseEntity.title == null) {
                return
            }
            val licenseDialog = DialogMessageAlertLicense.newInstance(licenseEntity)
            //1 Hết hạn / không có quyền: đóng thì về màn đăng nhập
            if (licenseEntity.type == ELicense.TRIAL_DURATION_FOR_USER_IS_ADMIN.type
                || licenseEntity.type == ELicense.TRIAL_DURATION_FOR_NON_ADMIN_USER.type
                || licenseEntity.type == ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8.type
                || licenseEntity.type == ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type
                || licenseEntity.type == ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7.type
            ) {
                // For expired or no-access types, closing the alert clears all stored preferences
                // and starts login with the task cleared, so the user cannot go back to this
                // screen.
                licenseDialog.onClickClose = (object : DialogMessageAlertLicense.OnClickClose {
                    override fun onClickClose() {
                        AppPreferences.clear()
                        startActivity(
                            Intent(applicationContext, LoginActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                    }
                })
                licenseDialog.show(supportFragmentManager)
                return
            }

            //2 Gần hết hạn
            val currentDate = DateTimeUtils.convertDateToString(Calendar.getInstance().time, "dd/MM/yyyy")
            val preferences = AppPreferences
            //đã show msg ngày hiện tại thì ko show nữa
            val firstTimeDateCache = preferences.getString("FIRST_TIME_DATE_CACHE")

            // Dates are compared as dd/MM/yyyy strings, ignoring case. If today's date is already
            // stored, no warning shows again today. The date is saved before the shelf-life-5
            // check, so a suppressed shelf-life-5 warning still uses up the day.
            if (!firstTimeDateCache.isNullOrEmpty() && firstTimeDateCache.equals(
                    currentDate,
                    true
                )
            ) {
                return
            }
            //lay ra 1 lan trong ngay
            preferences.setString("FIRST_TIME_DATE_CACHE", currentDate)

            //SHELF_LIFE_5 chỉ hiện cảnh báo 1 lần đầu
            if (licenseEntity.type != ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_5.type
                || !preferences.getBoolean("CACHE_SHOW_LICENSE_5_T0_30_DAYS")
            ) {
                // A shelf-life-5 warning shows only while its flag is unset, and setting the flag
                // here stops it afterwards until preferences are cleared. Every other non-blocking
                // type shows once per day.
                licenseEntity.type?.let {
                    if (it == ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_5.type) {
                        preferences.setBoolean(
                            "CACHE_SHOW_LICENSE_5_T0_30_DAYS",
                            true
                        )
                    }
                }

                // Non-blocking warnings have no close handler, so closing only dismisses the
                // dialog.
                licenseDialog.onClickClose = null
                licenseDialog.show(supportFragmentManager)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    fun requestPermissionCalendar(allowConsumer: (() -> (Unit))) {
        requestPermissions(
            allowConsumer,
            *arrayOf<String>(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        )
    }

    fun requestPermissionCameras(allowConsumer: (() -> (Unit))) {
        requestPermissions(
            allowConsumer,
            *arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        )
    }

    fun requestPermissionStorage(allowConsumer: (() -> (Unit))) {
        requestPermissions(
            allowConsumer,
            *arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    /**
     * requestEachCombined emits one combined result for all permissions. allowConsumer runs only
     * when every permission is granted; a denial does nothing. The request starts after the delay
     * in subscribeWithDelay.
     */
    fun requestPermissions(allowConsumer: () -> (Unit), vararg permissions: String) {
        subscribeWithDelay {
            rxPermissions.requestEachCombined(*permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { permission ->

                    if (permission.granted) {
                        allowConsumer.invoke()
                    }
                }
        }
    }



    private fun gotoSettingPermission() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    private var mDialog: CustomProgressDialog? = null

    /**
     * One dialog is created lazily, made cancelable and reused on later calls.
     */
    override fun showDialogLoading() {
        if (mDialog == null) {
            mDialog = MISACommon.showProgressDialog(this)
            mDialog?.setCancelable(true)
        }
        mDialog?.show()
    }

    /**
     * Switches the existing dialog to its done state instead of dismissing it. It does nothing if
     * no dialog has been shown yet.
     */
    override fun hideDiaLogDone() {
        if (mDialog != null) {
            mDialog!!.showDoneStatus()
        }
    }

    override fun hideDialogLoading() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    /**
     * Null or empty messages are ignored. Any previous toast is cancelled first, so only one error
     * toast is visible at a time.
     */
    override fun showToastError(error: String?) {
        if (!error.isNullOrEmpty()) {
            if (toastDialog != null) {
                toastDialog!!.cancel()
            }
            toastDialog = MISACommon.showToastError(this, error, 0)
        }
    }

    /**
     * By default the consumer runs after a 100 ms delay, scheduled by MISACommon.
     */
    fun subscribeWithDelay(
        timeDelay: Long = 100,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        consumer: (() -> (Unit))
    ) {
        MISACommon.getDisposableFromSubscribeWith(timeDelay, timeUnit, consumer)
    }

    fun getMNavigator(): Navigator = mNavigator

    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable
}

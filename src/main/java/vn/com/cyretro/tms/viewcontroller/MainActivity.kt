/*
 * Hosts the five-tab home screen, where a custom bottom bar and a view pager of five fragments are
 * kept in step by tab position. initView sets up the background, registers with EventBus, builds
 * the bar and then the pager, and schedules three delayed jobs: handling the push intent,
 * registering the device, and checking for an update. The notification tab sits at index 3. Its
 * count is stored on that bar item and copied to the launcher badge. EventBus events raise that
 * count, reload projects, or redraw the user background; registration happens in initView and
 * unregistration in onDestroy.
 */
package vn.com.cyretro.tms.viewcontroller

import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.MainThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.activity_main.*
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.Calendar
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomnavigation.CustomBottomNavigation
import vn.com.cyretro.tms.customview.bottomnavigation.NavigationObject
import vn.com.cyretro.tms.customview.viewpager.NonSwipeViewPager
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.push.PushDataEntity
import vn.com.cyretro.tms.eventbus.EventInCreateNotificationCount
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.MainPresenter
import vn.com.cyretro.tms.viewcontroller.main.more.MoreFragment
import vn.com.cyretro.tms.viewcontroller.main.notifications.NotificationFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.TabOverviewFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.TaskFragment

class MainActivity : BaseActivity<MainPresenter>(), IMainContract.IMainView {
    var addProject = AddProjectBottomSheet(null)
    /**
     * Kept as fields so that the same instances placed in the pager can be called later, through
     * setDisplayUser and refreshData.
     */
    private val moreFragment = MoreFragment.newInstance()
    private val mNotificationFragment = NotificationFragment()
    /**
     * Replaced in initViewPager, so the delayed tooltip check in the tab-0 click handler reaches
     * the pager's instance only once initViewPager has run.
     */
    private var tabOverviewFragment =TabOverviewFragment()

    /**
     * Counts back presses inside a 2500 ms window; the second press in that window lets the
     * activity close.
     */
    private var mBackCount: Int = 0

    /**
     * The flag is read before the asynchronous token fetch, so its value at call time decides the
     * outcome. Registration goes to the presenter only when the token is non-empty and the flag is
     * true, which is also the default. The listener is bound to this activity, and the try/catch
     * covers only what throws synchronously, not the later callback.
     */
    private fun checkRegisterDevice() {
        try {
            val isNeedRegisterDevice = AppPreferences.getBoolean(
                "NEED_REGISTER_DEVICE",
                true
            )
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this) {
                val mToken = it.token
                if (!MISACommon.isNullOrEmpty(mToken) && isNeedRegisterDevice) {
                    mPresenter.registerDevice(mToken)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Khởi tạo dữ thanh bottom bar
     */
    private fun getDataDummyTabBottom(): MutableList<NavigationObject>? {
        // The order is overview, my task, project, notification, more, which matches the fragment
        // order in initViewPager. Index 3 is the notification item that every count method reads.
        val listData = ArrayList<NavigationObject>()
        listData.add(
            NavigationObject(
                getString(R.string.tab_overview),
                R.drawable.ic_chart_gray,
                R.drawable.ic_chart_blue,
                0,
                true
            )
        )
        listData.add(
            NavigationObject(
                getString(R.string.tab_my_task),
                R.drawable.ic_mytask_gray,
                R.drawable.ic_mytask_blue,
                0,
                false
            )
        )
        // The default is "de", so a missing cached language counts as German. Any value containing
        // "de", such as "de-DE", gets the project_menu label, while "en" gets tab_project; the
        // icons are the same either way.
        val language = CacheLanguage.getString("CACHE_LANGUAGE", "de")
        if (language != null && language.contains("de")) {
            listData.add(
                NavigationObject(
                    getString(R.string.project_menu),
                    R.drawable.ic_kanban_gray,
                    R.drawable.ic_kanban_blue,
                    0,
                    false
                )
            )
        } else {
            listData.add(
                NavigationObject(
                    getString(R.string.tab_project),
                    R.drawable.ic_kanban_gray,
                    R.drawable.ic_kanban_blue,
                    0,
                    false
                )
            )
        }
        listData.add(
            NavigationObject(
                getString(R.string.tab_notification),
                R.drawable.ic_notification_gray,
                R.drawable.ic_notification_blue,
                0,
                false
            )
        )
        listData.add(
            NavigationObject(
                getString(R.string.tab_more),
                R.drawable.ic_menu_gray,
                R.drawable.ic_menu_blue,
                0,
                false
            )
        )
        // Clears every flag and then selects only the first item, so the overview tab alone starts
        // highlighted.
        for (item in listData) {
            item.isSelect = false
        }
        listData.firstOrNull()?.isSelect = true
        return listData
    }

    /**
     * A null adapter or item gives a read of 0, so the count becomes 1. The new value is written
     * back and redrawn only if the adapter exists, but it is always sent to the launcher badge.
     * For example, 4 becomes 5 and the badge shows 5.
     */
    private fun increaseNotificationCount() {
        try {
            var count = bottomBar.adapter?.getItem(3)?.count ?: 0
            count += 1

            bottomBar.adapter?.getItem(3)?.count = count
            bottomBar.adapter?.notifyItemChanged(3)
            ShortcutBadger.applyCount(this, count)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initBottomBar() {
        try {
            // Khởi tạo bottom bar
            bottomBar.setData(getDataDummyTabBottom())
            bottomBar.setClickBottomBar(object : CustomBottomNavigation.ClickBottomBar {
                override fun onClickBottomBar(
                    navigationObject: NavigationObject,
                    navigationObjects: List<NavigationObject>?,
                    position: Int
                ) {
                    try {
                        // Stored in the companion object, so the value is shared by every instance
                        // of this activity.
                        currentIndex = position
                        if (currentIndex == 0) {
                            // Only a tap on the overview tab schedules the tooltip check, 500 ms
                            // later, on whatever tabOverviewFragment refers to at that moment.
                            Handler().postDelayed(
                                { tabOverviewFragment.checkShowTooltipNPS() },
                                500
                            )
                        }
                        setCurrentTabSelect(position)
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * khởi tạo viewpage
     */
    private fun initViewPager() {
        try {
            // The empty callback passed to newInstance takes no action. This instance replaces the
            // one made when the field was initialised.
            tabOverviewFragment = TabOverviewFragment.newInstance{

            }
            val listFragment = arrayListOf<BaseFragment<*>>(
                tabOverviewFragment, TaskFragment(),
                ProjectFragment(), mNotificationFragment, moreFragment
            )
            val adapter = ViewPagerBaseAdapter(supportFragmentManager, listFragment)
            viewPager.adapter = adapter
            // Setting the limit to the list size (5) keeps every fragment alive. This lets other
            // code call refreshData and setDisplayUser on tabs that are not showing.
            viewPager.offscreenPageLimit = listFragment.size
            viewPager.addOnPageChangeListener(
                ProjectTabPageChangeListener(
                    listFragment
                )
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * nhận data từ push: notification
     */
    private fun processIntentFromPush() {
        try {
            if (intent != null) {
                if (intent.getBooleanExtra("TMS FROM_PUSH", false)) {
                    // If the extra is missing, the cast throws; the outer catch handles it and no
                    // screen opens.
                    val pushData =
                        intent.getSerializableExtra("PUSH_DATA FROM_PUSH") as PushDataEntity
                    // The payload is added to the application-wide push list before any
                    // navigation.
                    TMSApplication.listPush.add(pushData)
                    /*
                    * Kiểm tra đẩy đến departments, project hay task
                    * */
                    if (!MISACommon.isNullOrEmpty(pushData.departmentID)) {
                        // chuyển đến màn hình group
                        val dataDepartment =
                            DataDepartmentEntity(departmentID = pushData.departmentID?.toInt())
                        AloneFragmentActivity.with(this)
                            .parameters(
                                DepartmentFragment.newBundle(
                                    dataDepartment
                                )
                            )
                            .start(DepartmentFragment::class.java)
                    } else if (!MISACommon.isNullOrEmpty(pushData.projectID)) {
                        val projectData = Project(projectID = pushData.projectID?.toInt())
                        // chuyển đến màn hình project
                        AloneFragmentActivity.with(this).parameters(
                            ProjectKanBanFragment.newBundle(
                                projectData
                            )
                        ).start(ProjectKanBanFragment::class.java)
                    } else if (!MISACommon.isNullOrEmpty(pushData.taskID)) {
                        // chuyển đến màn hình task
                        TaskBusiness.navigateToTaskDetail(
                            this@MainActivity,
                            pushData.taskID?.toInt(),
                            pushData.ActionType ?: pushData.action
                        ) { }
                    }
                    /*
                    * Nếu có notificationID. Call api update notification push
                    * */
                    if (!MISACommon.isNullOrEmpty(pushData.NotificationID)) {
                        // Marks the notification viewed on the server, lowers the badge by one,
                        // and reloads the notification tab's list.
                        mPresenter.updateNotificationIsViewedByPush(pushData.NotificationID!!)
                        decreaseNotificationCount()
                        mNotificationFragment.refreshData()
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The count never goes below zero: 3 becomes 2, and 0 stays 0. When the result is zero, the
     * launcher badge is removed.
     */
    fun decreaseNotificationCount() {
        try {
            var count = bottomBar.adapter?.getItem(3)?.count ?: 0
            if (count >= 1) {
                count -= 1
            }
            if (count == 0) {
                ShortcutBadger.removeCount(this)
            } else {
                ShortcutBadger.applyCount(this, count)
            }
            bottomBar.adapter?.getItem(3)?.count = count
            bottomBar.adapter?.notifyItemChanged(3)
            ShortcutBadger.applyCount(this, count)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Sets an absolute count instead of adjusting the current one, and writes it to both the bar
     * item and the launcher badge.
     */
    fun displayNotificationCount(count: Int) {
        try {
            bottomBar.adapter?.getItem(3)?.count = count
            bottomBar.adapter?.notifyItemChanged(3)
            ShortcutBadger.applyCount(this, count)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun initView() {
        try {
            MISACommon.trackingApp("Task")

            // Records that a login completed before any other setup runs.
            AppPreferences.setBoolean("LOGIN_SUCCESS", true)
            MISACommon.setHeightStatusBar(this, heightStatusBar)
            // The USING_BACKGROUND setting defaults to true. When it is true, the user's
            // background link loads into ivBackgroundUser, and a blurred copy (BlurTransformation
            // radius 15, sampling 3) loads into ivBlurBackground; both use bg as placeholder and
            // error image and cache on disk. When it is false, the static bg is shown and the
            // overlay and blur views are hidden. Both branches show the status-bar spacer and set
            // a white bottom bar.
            if (MISACache.getInstance()
                    .getBoolean("USING_BACKGROUND", true)
            ) {
                MISACommon.getProjectOfUser()
                Glide.with(this@MainActivity).load(
                    MISACommon.getLinkBackgroundUser()
                )
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        ivBackgroundUser
                    )
                Glide.with(this)
                    .load(MISACommon.getLinkBackgroundUser())
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(15, 3)
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        ivBlurBackground
                    )
                ivBackgroundUser.visibility = View.VISIBLE
                vBackground.visibility = View.VISIBLE
                heightStatusBar.visible()
                MISACommon.setFullStatusBar(this)
                bottomBar.setBackgroundColor(getColor(R.color.white))
            } else {
                ivBackgroundUser.visibility = View.VISIBLE
                ivBackgroundUser.setImageResource(R.drawable.bg)
                vBackground.visibility = View.GONE
                ivBlurBackground.visibility = View.GONE
                heightStatusBar.visible()
                MISACommon.setFullStatusBar(this)
                bottomBar.setBackgroundColor(getColor(R.color.white))
            }

            // Copies the company name, code and tax code from preferences into Firebase Analytics
            // user properties.
            FirebaseAnalytics.getInstance(this)
                .setUserProperty(
                    "COMPANY_NAME", AppPreferences.getString("COMPANY_NAME")
                )
            FirebaseAnalytics.getInstance(this)
                .setUserProperty(
                    "COMPANY_CODE", AppPreferences.getString("COMPANY_CODE")
                )
            FirebaseAnalytics.getInstance(this)
                .setUserProperty(
                    "COMPANY_TAX_CODE", AppPreferences.getString("COMPANY_TAX_CODE")
                )
            // Events posted before this line are not delivered to this activity. onDestroy undoes
            // this registration.
            EventBus.getDefault().register(this)
            MISACommon.getServiceUserInfo()
            MISACommon.getAllPermission(this)

            // Bật hardware acceleration cho window, trừ API 24
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
            // init bottom bar
            initBottomBar()
            //init viewpage
            initViewPager()

            // cập nhật version
            Handler().postDelayed({
                try {
                    val lastCheck =
                        AppPreferences.getLong("CACHE_CHECK_UPDATE", 0)
                    val currentCheck = Calendar.getInstance().timeInMillis
                    if (currentCheck - lastCheck > 4 * 60 * 60 * 1000) {
                        AppPreferences.setLong(
                            "CACHE_CHECK_UPDATE",
                            currentCheck
                        )
                        mPresenter.checkRequireUpdate()
                    }
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }, 2500)


            // register thiết bị
            Handler().postDelayed({
                checkRegisterDevice()
            }, 2000)
            // nhận data từ push
            Handler().postDelayed({
                processIntentFromPush()
            }, 1500)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The presenter's update result is received here, and no action is taken.
     */
    override fun checkRequireUpdateSuccess(isRequireUpdate: Boolean) {
    }

    override fun getPresenter(): MainPresenter {
        // The presenter gets this activity as its view, plus the base class's composite
        // disposable.
        return MainPresenter(this, this.getCompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onBackPressed() {
        // The first press shows a toast and schedules a reset to 0 after 2500 ms. A second press
        // before the reset reaches 2 and calls super. A press after the reset starts the cycle
        // again.
        mBackCount++
        if (mBackCount == 2) {
            super.onBackPressed()
        } else {
            MISACommon.showToastError(
                this,
                resources.getString(R.string.confirm_quit_app),
                Toast.LENGTH_SHORT
            )
            // Delay
            Handler().postDelayed(
                {
                    mBackCount = 0
                }, 2500
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no events arrive after destruction.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Each event raises the notification badge by exactly one.
     */
    @Subscribe
    fun onInCreateNotificationCount(event: EventInCreateNotificationCount) {
        increaseNotificationCount()
    }

    /**
     * reload project
     */
    @Subscribe
    fun onReloadProject(event: ReloadProjectEvent) {
        // Refreshes the user's projects and permissions first. A kanban screen opens only when the
        // event carries a response.
        try {
            MISACommon.getProjectOfUser()
            MISACommon.getAllPermission(this)
            if (event.response != null) {
                AloneFragmentActivity.with(this@MainActivity)
                    .parameters(
                        ProjectKanBanFragment.newBundle(
                            event.response!!
                        )
                    )
                    .start(ProjectKanBanFragment::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * sự kiện khi gọi info user thành công
     */
    @MainThread
    @Subscribe
    fun onSuccessUserInfoEvent(event: OnSuccessUserInfo) {
        // Repeats the background setup from initView with the newly loaded user info, then
        // refreshes the user display on the More tab.
        try {
            MISACommon.getProjectOfUser()
            // process hiển thị background user
            if (MISACache.getInstance()
                    .getBoolean("USING_BACKGROUND", true)
            ) {
                MISACommon.getProjectOfUser()
                Glide.with(this@MainActivity).load(
                    MISACommon.getLinkBackgroundUser()
                )
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        ivBackgroundUser
                    )
                Glide.with(this)
                    .load(MISACommon.getLinkBackgroundUser())
                    .placeholder(R.drawable.bg)
                    .error(R.drawable.bg)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(15, 3)
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        ivBlurBackground
                    )
                ivBackgroundUser.visibility = View.VISIBLE
                vBackground.visibility = View.VISIBLE
                heightStatusBar.visible()
                MISACommon.setFullStatusBar(this)
                bottomBar.setBackgroundColor(getColor(R.color.white))
            } else {
                ivBackgroundUser.visibility = View.VISIBLE
                ivBackgroundUser.setImageResource(R.drawable.bg)
                vBackground.visibility = View.GONE
                ivBlurBackground.visibility = View.GONE
                heightStatusBar.visible()
                MISACommon.setFullStatusBar(this)
                bottomBar.setBackgroundColor(getColor(R.color.white))
            }
            moreFragment.setDisplayUser()

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * thay đổi màn hình tab
     */
    fun setCurrentTabSelect(position: Int) {
        // Does nothing until the bar has an adapter. The order is: select the tab on the bar, hide
        // the blurred background, then move the pager. Only NullPointerException is caught, so
        // other exceptions propagate.
        try {
            if (bottomBar.adapter != null) {
                bottomBar.adapter?.setSelectedTab(position)

                ivBlurBackground.visibility = View.GONE

                viewPager.currentItem = position
            }
        } catch (nullPointer: NullPointerException) {
            MISACommon.handleException(nullPointer)
        }
    }

    companion object {
        /**
         * Companion state is shared by every MainActivity instance. It is written only by the bar
         * click handler, so calling setCurrentTabSelect directly leaves it unchanged.
         */
        var currentIndex: Int = 0
    }
}

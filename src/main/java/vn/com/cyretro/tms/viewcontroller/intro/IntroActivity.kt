/*
 * Shows a four-page intro carousel that turns its own pages, and offers previously signed-in
 * accounts read from a fixed list of content providers. initView fills the indicator list, builds
 * the pager, starts a self-reposting handler task that moves to the next page every TIME_REFRESH
 * milliseconds, and queues one cursor loader per provider. Each decoded user row goes to
 * checkDialogShowAccount: the first opens the account dialog, and later ones are added to the
 * shared mLoginList and pushed to that dialog after de-duplication. onDestroy removes the page
 * task so it stops posting once the activity ends.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import kotlinx.android.synthetic.main.activity_intro.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity

class IntroActivity : BaseActivity<IntroPresenter>() {

    /**
     * Page the timer moves to next; only timeTask changes it, so a manual swipe does not update it
     * and the next tick jumps from the old value.
     */
    private var currentIntro = 0
    /**
     * Indicators in page order; onPageSelected checks the one at the selected index, so this order
     * must match the fragment order in initViewPager.
     */
    private val radioButtonList = ArrayList<RadioButton>()
    private val handler = Handler()
    private val TIME_REFRESH = 3000L
    /**
     * Reposts itself at the end of each run, so the single post in initView keeps it looping until
     * onDestroy removes it; the counter runs 1, 2, 3, 4, then resets to 0.
     */
    private val timeTask = object : Runnable {
        override fun run() {
            currentIntro++
            if (currentIntro > 4) {
                currentIntro = 0
            }
            viewPager.currentItem = currentIntro
            handler.postDelayed(this, TIME_REFRESH)
        }
    }
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {

        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        }

        // An index with no matching indicator throws here, and the exception is passed to the
        // shared handler instead of escaping the listener.
        override fun onPageSelected(index: Int) {
            try {
                radioButtonList[index].isChecked = true
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
    /**
     * Filled only when the suggestion extra is absent; each name's position in this list becomes
     * its loader id.
     */
    private val providerName: ArrayList<String> = ArrayList()

    /**
     * Holds every user from every provider, duplicates included; the dialog gets a de-duplicated
     * copy only on updates after the first.
     */
    private val mLoginList = ArrayList<User>()
    private var dialogAccount: LoginAccountOptionDialog? = null

    /**
     * The empty-list branch runs once: it creates and shows the dialog with the first user and
     * marks that user selected. Every later user is appended, and the dialog, if it exists, gets
     * the filtered, name-sorted list.
     */
    private fun checkDialogShowAccount(user: User) {

        if (mLoginList.size == 0) {
            mLoginList.add(user)
            showLoginAccountOption()
            val size = mLoginList.size
            for (i in 0 until size) {
                mLoginList[i].isSelected = i == 0
            }
            onResume()
        } else {
            mLoginList.add(user)

            if (dialogAccount != null)
                dialogAccount!!.setDataForLoginAccountAdapter(getUserValid(mLoginList))
        }
    }

    private fun getUserValid(listRoot: ArrayList<User>): java.util.ArrayList<User> {
        val list = java.util.ArrayList<User>()
        try {
            for (i in listRoot) {
                var isValid = true
                for (x in list) {
                    if (!i.email.isNullOrEmpty() && !x.email.isNullOrEmpty() && i.email.equals(
                            x.email,
                            true
                        )
                    ) {
                        isValid = false
                        break
                    }
                    if (!i.mobile.isNullOrEmpty() && !x.mobile.isNullOrEmpty() && i.mobile.equals(
                            x.mobile,
                            true
                        )
                    ) {
                        isValid = false
                        break
                    }
                }
                if (isValid)
                    list.add(i)
            }
            // Sorting runs after filtering, so which duplicate survives depends on input order,
            // not on name.
            list.sortBy {
                it.fullName
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return list
    }

    private fun initViewPager() {
        try {
            val introChild1 =
                IntroChildFragment.newInstance("intro1.json", getString(R.string.intro_title_1), getString(R.string.intro_description_1))
            val introChild2 =
                IntroChildFragment.newInstance("intro2.json", getString(R.string.intro_title_2), getString(R.string.intro_description_2))
            val introChild3 =
                IntroChildFragment.newInstance("intro3.json", getString(R.string.intro_title_3), getString(R.string.intro_description_3))
            val introChild4 =
                IntroChildFragment.newInstance("intro4.json", getString(R.string.intro_title_4), getString(R.string.intro_description_4))

            val introList: ArrayList<IntroChildFragment> = ArrayList()
            introList.add(introChild1)
            introList.add(introChild2)
            introList.add(introChild3)
            introList.add(introChild4)
            val viewPagerAdapter = ViewPagerBaseAdapter(supportFragmentManager, introList)
            viewPager.adapter = viewPagerAdapter
            viewPager.addOnPageChangeListener(pageChangeListener)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    companion object {
        val EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST: String = "DONT_SHOW_ACCOUNT_SUGGEST"
    }

    /**
     * Skipped when the caller sets EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST to true; a missing extra
     * defaults to false, so suggestions load.
     */
    private fun loadAccountLoginList() {
        try {
            val intent = intent
            if (intent != null && !intent.getBooleanExtra(EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST, false)) {
                providerName.add("com.misa.amis.ml.platform.SharedProvider")
                providerName.add("com.misa.amis.ml.recruitment.SharedProvider")
                providerName.add("com.misa.amis.ml.roombooking.SharedProvider")

                val lenght = providerName.size
                // Each provider gets its own delayed post of 200 ms, so all loaders start after
                // initView returns, in list order.
                for (i in 0 until lenght) {
                    //Handler Queue Get Login Account
                    Handler().postDelayed(Runnable {
                        loadUserLogin(providerName[i], i)
                    }, 200)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView() {
        try {
            // Resets the stored login flag each time the intro screen is built.
            AppPreferences.setBoolean("LOGIN_SUCCESS", false)
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
            radioButtonList.add(indicator1)
            radioButtonList.add(indicator2)
            radioButtonList.add(indicator3)
            radioButtonList.add(indicator4)
            initViewPager()
            // First page change happens one TIME_REFRESH after start; later ones come from
            // timeTask reposting itself.
            handler.postDelayed(timeTask, TIME_REFRESH)
            loadAccountLoginList()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intro
    }

    override fun getPresenter(): IntroPresenter {
        return IntroPresenter()
    }


    @OnClick(R.id.btn_login)
    fun OnClickView(view: View) {
        try {
            // Disables the tapped view before starting LoginActivity, which guards against opening
            // it twice from quick taps.
            MISACommon.disableView(view)
            startActivity(Intent(this, LoginActivity::class.java))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataScreen(false)
    }

    override fun onDestroy() {
        // Without this the handler would keep posting timeTask and touching viewPager after the
        // activity is destroyed.
        handler.removeCallbacks(timeTask)
        super.onDestroy()
    }

    private fun loadUserLogin(provider: String, i: Int) {
        val argum: Bundle = Bundle()
        argum.putString("keyProvider", provider)
        // The index is the loader id; initLoader reuses an existing loader with the same id rather
        // than making a new one, so distinct ids keep providers apart. Args are null, so the
        // provider comes from the captured parameter.
        supportLoaderManager.initLoader(
            i,
            null,
            object : LoaderManager.LoaderCallbacks<Cursor> {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                    return CursorLoader(
                        this@IntroActivity,
                        Uri.parse(MISACommon.buildUriSharedProvider(provider)),
                        null, null, null, null
                    )
                }

                override fun onLoaderReset(loader: Loader<Cursor>) {
                }

                override fun onLoadFinished(
                    loader: Loader<Cursor>, cursor: Cursor?
                ) {
                    if (cursor != null) {
                        try {
                            // Walks every row; a row that throws is handled inside the loop and
                            // the cursor still advances, so one bad row does not stop the rest.
                            cursor.moveToFirst()
                            while (!cursor.isAfterLast) {
                                try {
                                    val strObj = cursor.getString(cursor.getColumnIndex("LoginAccount"))
                                    // Empty strings are skipped; non-empty ones are decrypted and
                                    // parsed as a User before being offered to the dialog.
                                    if (strObj.isNotEmpty()) {
                                        var user = MISACommon.convertJsonToObject(
                                            MISACommon.decrypt(strObj)
                                            ,
                                            User::class.java
                                        )
                                        checkDialogShowAccount(user)
                                    }
                                } catch (e: Exception) {
                                    MISACommon.handleException(e)
                                }
                                cursor.moveToNext()
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }
                }
            })
    }

    /**
     * Builds the dialog from the list as it stands, which is one user when called from
     * checkDialogShowAccount; later users reach it through setDataForLoginAccountAdapter.
     */
    private fun showLoginAccountOption() {
        try {
            if (mLoginList.size > 0) {
                dialogAccount =
                    LoginAccountOptionDialog.newInstance(
                        mLoginList
                    )
                if (dialogAccount != null)
                    dialogAccount!!.show(supportFragmentManager)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

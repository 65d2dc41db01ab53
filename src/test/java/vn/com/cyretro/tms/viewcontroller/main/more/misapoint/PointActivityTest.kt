/*
 * Walks through the loyalty module opened in PointActivity: home, points, history, promotions,
 * redeeming, vouchers, sharing and rules, with the module's HTTP client aimed at the loyalty/ path
 * of the rule's server. open() signs in, writes the loyalty address into default preferences,
 * rebuilds the module's client and starts the activity. It keeps the activity's controller in
 * screen so that close() can tear it down after each test. Screens are reached by clicks: top()
 * finds the newest fragment of a type after idling, and started() builds the activity the last
 * click launched. Server tables are read through where() to confirm what redeeming and token
 * refresh changed.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.misapoint

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import vn.com.cyretro.misapoint.customview.SearchView
import vn.com.cyretro.misapoint.screens.allpromotion.AllPromotionFragment
import vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher.BottomSheetFilterVoucher
import vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher.BottomSheetSelectProduct
import vn.com.cyretro.misapoint.screens.allpromotion.search.SearchFragment as PromotionSearchFragment
import vn.com.cyretro.misapoint.screens.main.DialogDownloadApp
import vn.com.cyretro.misapoint.screens.myvoucher.search.SearchFragment as VoucherSearchFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertNotEquals
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.row
import vn.com.cyretro.tms.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionActivity
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionFragment
import vn.com.cyretro.misapoint.screens.detailpromotion.dialog.ConfirmGetVoucherDialog
import vn.com.cyretro.misapoint.screens.detailpromotion.dialog.GetVoucherDialog
import vn.com.cyretro.misapoint.screens.detailpromotion.voucher.DetailVoucherActivity
import vn.com.cyretro.misapoint.screens.detailpromotion.voucher.DetailVoucherFragment
import vn.com.cyretro.misapoint.screens.historyaccumulatepoints.HistoryAccumulatePointsFragment
import vn.com.cyretro.misapoint.screens.main.MainFragment
import vn.com.cyretro.misapoint.screens.mypoint.MyPointFragment
import vn.com.cyretro.misapoint.screens.myvoucher.MyVoucherFragment
import vn.com.cyretro.misapoint.screens.myvoucher.used.UsedVoucherFragment
import vn.com.cyretro.misapoint.screens.myvoucher.expired.ExpiredVoucherFragment

/** Jobs 122-131: MISA Point, opened in PointActivity after log-in, against the stand-in's loyalty API. */
@RunWith(RobolectricTestRunner::class)
class PointActivityTest {

    @get:Rule
    val standIn = StandInRule()

    private lateinit var point: PointActivity
    /**
     * Null until open() runs, so close() does nothing for a test that never opened the screen.
     */
    private var screen: ActivityController<PointActivity>? = null

    /** Closes MISA Point, so its fragments leave the EventBus (a later test's token refresh must not reach them). */
    @After
    fun close() {
        // Takes the activity through pause and stop down to destroy, the order the platform uses,
        // so its fragments unregister.
        screen?.pause()?.stop()?.destroy()
    }

    /** The loyalty setting, pointed at the stand-in's loyalty/ path. */
    private fun pointAtStandIn() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("CACHE_PATH_URL_MPOINT", "${standIn.server.url}/loyalty/").commit()

    /**
     * Logs in, points the loyalty setting at the stand-in and lets the module build its client from it (the client
     * is kept once built, so the address MainFragment writes for its environment does not replace it), then opens
     * MISA Point and sets the setting back for a client built later (after a token refresh).
     */
    private fun open(): MainFragment {
        standIn.signIn()
        pointAtStandIn()
        // Dropping the kept client makes newInstance build one from the address just written;
        // otherwise a client built in an earlier test would stay in use.
        ServiceRetrofit.apiService = null
        ServiceRetrofit.newInstance(RuntimeEnvironment.getApplication())
        screen = Robolectric.buildActivity(PointActivity::class.java).setup()
        point = screen!!.get()
        // Written again after the activity starts, because MainFragment has written its own
        // address by then.
        pointAtStandIn()
        idle()
        // Throws if the activity has not created its fragment.
        return point.misaPointFragment!!
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws if the fragment has no view yet.
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** The top fragment of [activity]'s stack, or of the fragment's children (the My voucher tabs). */
    private inline fun <reified T : Fragment> top(activity: FragmentActivity = point): T {
        // Idling first commits pending fragment transactions, so a newly opened screen is in the
        // list.
        idle()
        // Looks one level into each fragment's child manager; last() picks the most recently added
        // match and throws if there is none.
        return activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().last()
    }

    /** Opens the activity the app just started, built from the Intent it started. */
    private inline fun <reified T : Activity> started(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get().also { idle() }

    /**
     * The loyalty member row of the signed-in user; its pointAvaliable field holds the balance the
     * screens show.
     */
    private fun member() = standIn.server.where("loyaltyMembers", "userID", "a1b2c3d4-0001-0000-0000-000000000001").first()

    private fun myPoint(): MyPointFragment {
        open().view<View>(R.id.llPoint).performClick()
        return top()
    }

    @Test
    fun job122_openMisaPointHome() {
        val home = open()
        // The balance is shown with a thousands separator, so 1200 appears as 1,200.
        assertEquals("1,200", home.view<TextView>(R.id.tvPoint).text.toString())
        val recommended = home.view<RecyclerView>(R.id.rvDataVoucher)
        assertEquals(3, recommended.adapter!!.itemCount)
        assertEquals("1 month", home.view<TextView>(R.id.tvTitleIcon).text.toString())
        assertEquals("https://loyalty.example/r/AN1200", home.view<TextView>(R.id.tvLinkShare).text.toString())

        // Pull to refresh: the layout calls its listener once the user's pull is let go.
        val pull = home.view<SwipeRefreshLayout>(R.id.srlData)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // The refresh reloads the same three recommended promotions.
        assertEquals(3, recommended.adapter!!.itemCount)

        // the home the system makes again when the phone turns signs in with the same token and shows the points
        val again = screen!!.recreate().get().supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
        idle()
        assertEquals("1,200", again.view<TextView>(R.id.tvPoint).text.toString())
    }

    @Test
    fun anExpiredMisaIdTokenIsRefreshedThroughThePlatformAndTheScreensLoad() {
        val home = open()
        val old = MISACommon.getCacheMisaIdToken()!!
        // Marks the cached token expired on the server, so loyalty calls made with it need a
        // renewed token.
        standIn.server.where("misaIdTokens", "AccessToken", old.accessToken).single().addProperty("Expired", true)
        // Raising the balance to 1500 lets the test tell fresh data from what the home showed
        // before.
        member().addProperty("pointAvaliable", 1500)

        home.view<View>(R.id.llPoint).performClick()
        // Three seconds give the refresh and the calls that follow it time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val fresh = MISACommon.getCacheMisaIdToken()!!
        assertNotEquals(old.accessToken, fresh.accessToken)
        // The server now holds only the new token, so the old one was replaced rather than kept
        // beside it.
        assertEquals(listOf(fresh.accessToken), standIn.server.list("misaIdTokens").map { it.asJsonObject.get("AccessToken").asString })
        // The home shows the new balance, 1500 as 1,500, so it too reloaded after the refresh.
        assertEquals("1,500", home.view<TextView>(R.id.tvPoint).text.toString())
        assertEquals(2, top<MyPointFragment>().view<RecyclerView>(R.id.rvHistory).adapter!!.itemCount)
    }

    @Test
    fun job123_seeMyPointsAndRecentHistory() {
        val mine = myPoint()
        assertEquals("1,200", mine.view<TextView>(R.id.tvTotalPoint).text.toString())
        assertEquals(2, mine.view<RecyclerView>(R.id.rvHistory).adapter!!.itemCount)
        assertEquals(listOf("50 GB of extra storage", "10% off the AMIS Task renewal", "Invite a friend: one month free"),
            texts(mine.view(R.id.rvDataVoucher), R.id.tvTitle))
    }

    @Test
    fun job124_seeAccumulatedPointsHistory() {
        myPoint().view<View>(R.id.tvViewMoreHis).performClick()
        val history = top<HistoryAccumulatePointsFragment>()
        assertEquals(2, history.view<RecyclerView>(R.id.rvData).adapter!!.itemCount)
    }

    @Test
    fun job125_browseAllPromotionsAndFilterByProduct() {
        open().view<View>(R.id.tvSeeMore).performClick()
        val all = top<AllPromotionFragment>()
        // Four promotions before filtering; the product filter below leaves one.
        assertEquals(4, all.view<RecyclerView>(R.id.rvData).adapter!!.itemCount)

        all.view<View>(R.id.ivFilter).performClick()
        val filter = top<BottomSheetFilterVoucher>()
        filter.view<View>(R.id.tvSelectProducts).performClick()
        val products = top<BottomSheetSelectProduct>()
        // Picks the second product row of the sheet; the accomplished button hands that choice
        // back to the filter sheet.
        row(products.view(R.id.rvData), 1)!!.performClick()
        products.view<View>(R.id.tvAccomplished).performClick()
        assertEquals("AMIS Accounting", filter.view<TextView>(R.id.tvSelectProducts).text.toString())
        // Applying the filter reloads the list; idling lets that finish.
        filter.view<View>(R.id.tvApply).performClick()
        idle()
        assertEquals(listOf("20% off AMIS Accounting"), texts(all.view(R.id.rvData), R.id.tvTitle))
    }

    @Test
    fun job126_searchPromotions() {
        open().view<View>(R.id.tvSeeMore).performClick()
        top<AllPromotionFragment>().view<View>(R.id.ivSearch).performClick()
        val search = top<PromotionSearchFragment>()
        // Typing alone starts the search; idling lets its result reach the list.
        search.view<SearchView>(R.id.searchView).getEtSearch().setText("storage")
        idle()
        assertEquals(listOf("50 GB of extra storage"), texts(search.view(R.id.rvData), R.id.tvTitle))
    }

    @Test
    fun job127_redeemAPromotionForAVoucher() {
        val home = open()
        // Opens the first recommended promotion, which starts DetailPromotionActivity.
        row(home.view(R.id.rvDataVoucher), 0)!!.performClick()
        val detail = started<DetailPromotionActivity>(point)
        val promotion = top<DetailPromotionFragment>(detail)
        assertEquals("50 GB of extra storage", promotion.view<TextView>(R.id.tvTittle).text.toString())
        // The promotion's cost of 800 points is shown in tvIdVoucher.
        assertEquals("800", promotion.view<TextView>(R.id.tvIdVoucher).text.toString())

        promotion.view<View>(R.id.tvGetVoucher).performClick()
        // Redeeming takes two steps: the get button opens a confirm dialog, and confirming sends
        // the request.
        top<ConfirmGetVoucherDialog>(detail).view<View>(R.id.llConfirm).performClick()

        val done = top<GetVoucherDialog>(detail)
        assertEquals(detail.getString(R.string.get_voucher_success), done.view<TextView>(R.id.tvTittle).text.toString())
        // The balance drops by the cost: 1200 minus 800 leaves 400.
        assertEquals(400, member().get("pointAvaliable").asInt)
        // Exactly one voucher row exists for promotion 302, and it belongs to the signed-in user.
        val voucher = standIn.server.where("vouchers", "promotionProjectID", 302).single()
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", voucher.get("userID").asString)
    }

    @Test
    fun redeemingWithoutEnoughPointsTellsSoAndChangesNothing() {
        open().view<View>(R.id.tvSeeMore).performClick()
        // Opens the third promotion of the full list, which this balance cannot pay for.
        row(top<AllPromotionFragment>().view(R.id.rvData), 2)!!.performClick()
        val detail = started<DetailPromotionActivity>(point)
        val promotion = top<DetailPromotionFragment>(detail)
        assertEquals("20% off AMIS Accounting", promotion.view<TextView>(R.id.tvTittle).text.toString())

        promotion.view<View>(R.id.tvGetVoucher).performClick()
        top<ConfirmGetVoucherDialog>(detail).view<View>(R.id.llConfirm).performClick()

        val refused = top<GetVoucherDialog>(detail)
        assertEquals(detail.getString(R.string.not_enough_coin_des), refused.view<TextView>(R.id.tvDes).text.toString())
        // The balance is still 1200, and no voucher row exists for promotion 303.
        assertEquals(1200, member().get("pointAvaliable").asInt)
        assertTrue(standIn.server.where("vouchers", "promotionProjectID", 303).isEmpty())
    }

    @Test
    fun job128_myVouchersUsableExpiredAndSearch() {
        val mine = myPoint()
        // The second module row opens My voucher.
        row(mine.view(R.id.rvModule), 1)!!.performClick()
        val vouchers = top<MyVoucherFragment>()
        assertEquals(listOf("Not used", "Expired"), (0..1).map { vouchers.view<TabLayout>(R.id.tabCustomize).getTabAt(it)!!.text.toString() })
        // The tab titled Not used is UsedVoucherFragment; its list holds one code, and the expired
        // tab holds two.
        assertEquals(listOf("MPNEW003"), texts(top<UsedVoucherFragment>().view(R.id.rvData), R.id.tvIdVoucher))
        assertEquals(listOf("MPOLD002", "MPUSED001"), texts(top<ExpiredVoucherFragment>().view(R.id.rvData), R.id.tvIdVoucher))

        // Makes the second tab current before searching.
        vouchers.view<ViewPager>(R.id.vpVoucher).currentItem = 1
        vouchers.view<View>(R.id.ivSearch).performClick()
        val search = top<VoucherSearchFragment>()
        search.view<SearchView>(R.id.searchView).getEtSearch().setText("autumn")
        idle()
        // Of the codes, only MPOLD002 matches the query.
        assertEquals(listOf("MPOLD002"), texts(search.view(R.id.rvData), R.id.tvIdVoucher))
    }

    @Test
    fun job129_seeAVoucherDetail() {
        val mine = myPoint()
        row(mine.view(R.id.rvModule), 1)!!.performClick()
        row(top<UsedVoucherFragment>().view(R.id.rvData), 0)!!.performClick()
        val detail = top<DetailVoucherFragment>(started<DetailVoucherActivity>(point))
        assertEquals("MPNEW003", detail.view<TextView>(R.id.tvIdVoucher).text.toString())
        assertEquals("10% off the AMIS Task renewal", detail.view<TextView>(R.id.tvTittle).text.toString())
        // take(10) keeps the year-month-day prefix of the server's date string, which
        // LocalDate.parse accepts.
        val expiry = standIn.server.where("vouchers", "promotionCode", "MPNEW003").single().str("expiredDate")!!.take(10)
        // The screen shows that day as day/month/year, so the expected text is built from the
        // server's value rather than fixed.
        assertEquals(java.time.LocalDate.parse(expiry).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")), detail.view<TextView>(R.id.tvExpiredTime).text.toString())
    }

    @Test
    fun job130_shareTheReferralLink() {
        val home = open()
        home.view<View>(R.id.ivCopyLinkShare).performClick()
        val clipboard = point.getSystemService(ClipboardManager::class.java)
        // Copying puts the referral link shown on the home into the clipboard.
        assertEquals("https://loyalty.example/r/AN1200", clipboard.primaryClip!!.getItemAt(0).text.toString())

        home.view<View>(R.id.ivShare).performClick()
        // Share starts a chooser rather than a single app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(point).nextStartedActivity.action)

        // With checkActivities(true), startActivity throws for an Intent no registered activity
        // handles, and the app answers that by showing DialogDownloadApp.
        shadowOf(point.application).checkActivities(true) // Zalo is not installed here
        home.view<View>(R.id.ivZalo).performClick()
        idle()
        assertTrue(point.supportFragmentManager.fragments.any { it is DialogDownloadApp })
    }

    @Test
    fun job131_readTheProgrammeRules() {
        open().view<View>(R.id.llProgramRules).performClick()
        // The rules row opens a web page through a view Intent.
        val opened = shadowOf(point).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://loyalty.example/rules/task", opened.dataString)
    }
}

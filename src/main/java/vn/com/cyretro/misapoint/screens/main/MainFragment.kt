package vn.com.cyretro.misapoint.screens.main

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.base.customview.NestedScrollViewSwipeToRefresh
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.ErrorObject
import vn.com.cyretro.misapoint.data.EventObject
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionTopEntity
import vn.com.cyretro.misapoint.data.UserInformation
import vn.com.cyretro.misapoint.data.event.OnRefreshToken
import vn.com.cyretro.misapoint.screens.allpromotion.AllPromotionFragment
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionActivity
import vn.com.cyretro.misapoint.screens.mypoint.MyPointFragment
import vn.com.cyretro.misapoint.screens.mypoint.adapters.PromotionHorizontalAdapter

/**
 * @description : Giao diện chính
 */
class MainFragment : BaseFragment<MainContact.View, MainContact.Presenter>(), MainContact.View {
    companion object {
        /**
         * Sets the fields directly and also copies the four string values into arguments, so
         * initView can read them back after the system recreates the fragment with its no-argument
         * constructor; errorCallBack and refreshTokenConsumer are lambdas that are not put into
         * the Bundle, so after such a recreation they stay null.
         */
        fun newInstance(
            productCode : String,token : String,errorCallBack : (ErrorObject) -> Unit,refreshTokenConsumer : (() -> Unit)? = null,
            environment : String,xApiKey : String
        ): MainFragment {
            val referralsFragment = MainFragment()
            referralsFragment.productCode = productCode
            referralsFragment.token = token
            referralsFragment.errorCallBack = errorCallBack
            referralsFragment.refreshTokenConsumer = refreshTokenConsumer
            referralsFragment.environment = environment
            referralsFragment.xApiKey = xApiKey
            referralsFragment.arguments = Bundle().apply {
                putString("productCode", productCode); putString("token", token); putString("environment", environment); putString("xApiKey", xApiKey)
            }
            return referralsFragment
        }
    }

    /**
     * Product code list; initView stores it under CACHE_LIST_PRODUCT_CODE_MPOINT, where getData
     * and shareLink read it back.
     */
    private var productCode: String? = null
    /**
     * Raw token without the Bearer prefix; initView and refreshData add the prefix when storing
     * the header value, while getUserInformation receives it unprefixed.
     */
    private var token : String = ""
    /**
     * Selects the base URL in initView: only the exact values TEST and PRODUCT write one.
     */
    var environment : String? = null
    var xApiKey : String? = null
    private var errorCallBack : ((ErrorObject) -> Unit)? = null
    /**
     * Invoked from onRefreshToken; when null, that event only clears the API service and reloads
     * the child screens.
     */
    var refreshTokenConsumer : (() -> Unit) ? = null
    private var promotionAdapter: PromotionHorizontalAdapter? = null
    /**
     * Makes the horizontal voucher list settle on one item at a time; created and attached in
     * initRvDataVoucher.
     */
    private var rcvHelper: PagerSnapHelper? = null
    private var mPresenter: MainPresenter? = null
    /**
     * Colour captured in actionStatusBar before the screen changes the status bar; onDestroyView
     * writes it back, and it stays null if the capture never ran.
     */
    private var statusBarColor: Int? = null
    /**
     * Instances created in initListener and asked to reload by onRefreshToken.
     */
    var allPromotionFragment : AllPromotionFragment? = null
    var myPointFragment : MyPointFragment? = null

    /**
     * Backing list handed to PromotionHorizontalAdapter; getRecommendPromotionSuccess refills this
     * same object in place with clear and addAll before notifying the adapter, so the field should
     * keep pointing at the object the adapter was given.
     */
    var promotionList = arrayListOf<PromotionEntity>()
    /**
     * Last top-promotion and point responses; mPoint is set to null when the server returns no
     * point entity.
     */
    var promotionTopEntity : PromotionTopEntity? = null
    var mPoint : PointEntity? = null

    /**
     * String codes compared against resultCode; getPromotionTopSuccess matches them with contains,
     * while shareLink matches them with equality.
     */
    enum class TopAvailableResultCode(val type: String) {
        OnlyShare("1"),
        ShareWithRef("2"),
        ShareWithVoucher("3")
    }

    /**
     * TODO : khởi tạo lại status bar
     */
    private fun actionStatusBar() {
        // Saves the current colour first so onDestroyView can restore it, then gives llContainer
        // and frmContainer a top margin equal to the status bar height so both start below it; any
        // failure, such as a missing view, is only logged.
        try {
            statusBarColor = activity?.window?.statusBarColor

            (requireView()
                .findViewById(R.id.llContainer) as LinearLayout).layoutParams =
                (requireView().findViewById(R.id.llContainer) as LinearLayout).layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).setMargins(
                        0,
                        if (activity == null) 0 else MISACommon.getHeightStatusBar(requireActivity()),
                        0,
                        0
                    )
                }
            requireView().findViewById<FrameLayout>(R.id.frmContainer).layoutParams =
                requireView().findViewById<FrameLayout>(R.id.frmContainer).layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).setMargins(
                        0,
                        if (activity == null) 0 else MISACommon.getHeightStatusBar(requireActivity()),
                        0,
                        0
                    )
                }
            activity?.let { MISACommon.setFullStatusBarLight(it) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : gọi dữ liệu từ server
     */
    private fun getData(isShowShimmer : Boolean = false) {
        try {
            // The shimmer starts only when asked; whichever success callback runs next calls
            // stopShimmer.
            if (isShowShimmer) startShimmer()
            // Both requests read the user id cached by getUserInformationSuccess and send an empty
            // string when none is stored.
            mPresenter?.getPromotionTop(AppPreferences.getString("CACHE_LIST_PRODUCT_CODE_MPOINT"),AppPreferences.getString("CACHE_USERID_MPOINT") ?: "")
            // The second argument is sent empty from this screen.
            mPresenter?.getPoint(AppPreferences.getString("CACHE_USERID_MPOINT") ?: "","")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : khởi tạo event cho view
     */
    private fun initListener() {
        try {
            // Routes the scroll view's scroll changes through NestedScrollViewSwipeToRefresh for
            // srlData.
            val srlData = requireView().findViewById<SwipeRefreshLayout>(R.id.srlData)
            requireView().findViewById<NestedScrollView>(R.id.nsv).fixSwipeToRefresh(srlData)

            // initListener runs again on each successful user load, so these references are
            // replaced with new instances each time.
            allPromotionFragment = AllPromotionFragment()
            myPointFragment = MyPointFragment()

            requireView().findViewById<ImageView>(R.id.ivBack)
                .setOnClickListener {
                    activity?.onBackPressed()
                }

            requireView().findViewById<LinearLayout>(R.id.llProgramRules)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    try {
                        // The rules link comes from getRulesSuccess; any exception from parsing it
                        // or starting the activity is caught here and logged.
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppPreferences.getString("LINK_RULE_MPOINT"))))
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }

            requireView().findViewById<TextView>(R.id.tvSeeMore)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    // Each click adds a new AllPromotionFragment into frmContainer.
                    navigator.addFragment(
                        containerViewId = R.id.frmContainer,
                        fragment = AllPromotionFragment()
                    )
                }
            requireView().findViewById<LinearLayout>(R.id.llPoint)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    navigator.addFragment(
                        containerViewId = R.id.frmContainer,
                        fragment = MyPointFragment()
                    )
                }

            // hàm xử lý sự kiện khi người dùng refresh data
            srlData.setOnRefreshListener {
                // The spinner is cleared at once, and the shimmer placeholder serves as the
                // loading indicator for the reload.
                requireView().findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                getData(true)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : khởi tạo rcv promotion
     */
    private fun initRvDataVoucher() {
        try {
            rcvHelper = PagerSnapHelper()
            rcvHelper?.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvDataVoucher))
            // Each item is three quarters of the screen width minus 24, using integer division: a
            // width of 1080 gives (1056 / 4) * 3 = 792, so part of the next card stays visible.
            val widthItem = ((MISACommon.getScreenWidth(requireContext()) - 24) / 4) * 3

            // Tapping a voucher opens DetailPromotionActivity with the promotion and the redeemed
            // flag set to false.
            promotionAdapter = PromotionHorizontalAdapter(
                dataVoucher = promotionList,
                consumer = {
                    val intent = Intent(activity, DetailPromotionActivity::class.java)
                    intent.putExtra("IS_REDEEMED_VOUCHER_MPOINT", false)
                    intent.putExtra("PROMOTION_MPOINT", it)
                    startActivity(intent)
                },
                layoutParamsWidth = widthItem
            )

            requireView().findViewById<RecyclerView>(R.id.rvDataVoucher).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

            requireView().findViewById<RecyclerView>(R.id.rvDataVoucher).adapter = promotionAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : xử lý ánh xạ dữ liệu từ service
     */
    private fun mathResponseByService(entity: PromotionTopEntity) {
        try {
            // The banner fills the screen width and keeps a 94:51 width-to-height ratio in integer
            // pixels: a width of 1080 gives 1080 * 51 / 94 = 585.
            requireView().findViewById<AppCompatImageView>(R.id.ivVoucher).layoutParams.width = MISACommon.getScreenWidth(requireContext())
            requireView().findViewById<AppCompatImageView>(R.id.ivVoucher).layoutParams.height = MISACommon.getScreenWidth(requireContext()) * 51 / 94

            // Glide is bound to this fragment, so the loads follow its lifecycle.
            Glide.with(this)
                .load(entity.promotionInfor?.imageLink)
                .into(requireView().findViewById<AppCompatImageView>(R.id.ivVoucher))

            Glide.with(this)
                .load(entity.promotionInfor?.icon)
                .into(requireView().findViewById<ImageView>(R.id.ivIcon))

            requireView().findViewById<TextView>(R.id.tvTitleIcon).text = entity.promotionInfor?.valueDescription
            requireView().findViewById<TextView>(R.id.tvTitle).text = entity.promotionInfor?.title

            requireView().findViewById<TextView>(R.id.tvLinkShare).text = entity.link
            // A missing expiry date is passed as an empty string to
            // DateTimeUtil.convertDateTimeV2, and the result fills the promotion_date format.
            requireView().findViewById<TextView>(R.id.tvDateTime).text = String.format(
                getString(R.string.promotion_date),
                DateTimeUtil.convertDateTimeV2(entity.promotionInfor?.expiredDate ?: "")
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : xử lý share link
     */
    private fun shareLink(response: PromotionTopEntity) {
        // Sets the click handlers of the copy button and the three share buttons from one
        // response; a later call with a newer response replaces them, and each handler builds its
        // message when clicked.
        try {
            // The app name is resolved once from the cached product codes and reused by every
            // share message.
            val appName = MISACommon.getProductNameFromProductCode(
                AppPreferences.getString(
                    "CACHE_LIST_PRODUCT_CODE_MPOINT"
                ) ?: ""
            )

            requireView().findViewById<ImageView>(R.id.ivCopyLinkShare)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    // The clipboard gets only the raw link, not the formatted message.
                    val clipboardService = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                            as ClipboardManager

                    val clipData = ClipData.newPlainText("text", response.link)
                    clipboardService.setPrimaryClip(clipData)

                    MISACommon.showToastSuccess(requireContext(), getString(R.string.copy_link_success))
                }

            requireView().findViewById<ImageView>(R.id.ivZalo)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // Only ShareWithVoucher uses share_with_voucher with the promotion title;
                    // ShareWithRef, OnlyShare and any other or null code all use share_with_ref
                    // with the app name. For example, resultCode "3" gives user name, title and
                    // link, while "2" or "7" gives user name, app name and link.
                    val msg =
                        if(response.resultCode == TopAvailableResultCode.ShareWithRef.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.ShareWithVoucher.type){
                            String.format(
                                requireContext().getString(R.string.share_with_voucher),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                response.promotionInfor?.title ?: "",
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.OnlyShare.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        } else {
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }

                    intent.putExtra(Intent.EXTRA_TEXT, msg)
                    intent.type = "text/plain"
                    // Targets one fixed package so that app opens directly; if it is not
                    // installed, startActivity throws ActivityNotFoundException and a dialog
                    // offers to open the store page for that package.
                    intent.setPackage("com.zing.zalo")
                    try {
                        startActivity(intent)
                        //chưa cài zalo
                    } catch (ex: ActivityNotFoundException) {
                        showDialogDownload(
                            getString(R.string.not_installed_zalo),
                            getString(R.string.installed_zalo),
                            "com.zing.zalo"
                        )
                    }
                }

            requireView().findViewById<ImageView>(R.id.ivMessenger)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // Same message rules as the previous button.
                    val msg =
                        if(response.resultCode == TopAvailableResultCode.ShareWithRef.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.ShareWithVoucher.type){
                            String.format(
                                requireContext().getString(R.string.share_with_voucher),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                response.promotionInfor?.title ?: "",
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.OnlyShare.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        } else {
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }

                    intent.putExtra(Intent.EXTRA_TEXT, msg)
                    intent.type = "text/plain"
                    // Targets a different fixed package, with the same fallback dialog when it is
                    // not installed.
                    intent.setPackage("com.facebook.orca")
                    try {
                        startActivity(intent)
                        //chưa cài messenger
                    } catch (ex: ActivityNotFoundException) {
                        showDialogDownload(
                            getString(R.string.not_installed_messenger),
                            getString(R.string.installed_messenger),
                            "com.facebook.orca"
                        )
                    }
                }

            requireView().findViewById<ImageView>(R.id.ivShare)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    val msg =
                        if(response.resultCode == TopAvailableResultCode.ShareWithRef.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.ShareWithVoucher.type){
                            String.format(
                                requireContext().getString(R.string.share_with_voucher),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                response.promotionInfor?.title ?: "",
                                response.link
                            )
                        }else if(response.resultCode == TopAvailableResultCode.OnlyShare.type){
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        } else {
                            String.format(
                                requireContext().getString(R.string.share_with_ref),
                                AppPreferences.getString("CACHE_USERNAME_MPOINT"),
                                appName,
                                response.link
                            )
                        }
                    intent.putExtra(Intent.EXTRA_TEXT, msg)
                    intent.type = "text/plain"
                    // With no package set, the message goes through the system chooser, so the
                    // user can pick any app that accepts plain text.
                    startActivity(Intent.createChooser(intent, "Please select App:"))
                }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TODO : show dialog download app
     */
    private fun showDialogDownload(
        titleNotInstalled: String,
        titleInstalled: String,
        appPackage: String
    ) {
        try {
            // OpenStoreAction receives the package name and this fragment; the dialog is shown
            // through requireFragmentManager.
            DialogDownloadApp.newInstance(
                titleNotInstalled,
                titleInstalled,
                OpenStoreAction(appPackage, this@MainFragment)
            ).show(this.requireFragmentManager())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun startShimmer() {
        // Hides the real content and shows the animated placeholder in its place; stopShimmer
        // reverses both.
        requireView().findViewById<LinearLayout>(R.id.llContainer).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.VISIBLE
    }

    /**
     * Called from all three data callbacks, so the content reappears as soon as the first of them
     * reaches this call.
     */
    private fun stopShimmer() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llContainer).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_referrals
    }

    /**
     * Caches the point entity as JSON, or clears the cached key when none came back, then shows
     * the balance and requests recommended promotions with it.
     */
    override fun getPointSuccess(mPoint : PointEntity?) {
        try {
            if(mPoint != null){
                AppPreferences.setString(
                    "CACHE_POINT_MPOINT",
                    MISACommon.convertObjectToJson(mPoint)
                )
            }
            else {
                AppPreferences.clearByKey("CACHE_POINT_MPOINT")
            }
            this.mPoint = mPoint
            // A null point or balance shows 0; the pattern groups digits with the default locale's
            // separator, so 1234567 shows as 1,234,567 in an English locale.
            requireView().findViewById<TextView>(R.id.tvPoint).text = "${DecimalFormat("#,###,###").format(mPoint?.pointAvaliable ?: 0)}"
            // This request is what chains the recommended list to the point result; it is sent
            // even with a zero balance.
            mPresenter?.getRecommendPromotion("",mPoint?.pointAvaliable ?: 0)
            stopShimmer()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initPresenter() {
        try {
            // Created only once; after onDestroy clears the reference, every presenter call in
            // this class is skipped through the safe calls.
            if (mPresenter == null) {
                mPresenter = MainPresenter(requireContext())
                mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPromotionTopSuccess(response: PromotionTopEntity?) {
        // A null response changes nothing and leaves the shimmer running until another callback
        // stops it.
        response?.apply {
            try {
                // The share buttons are wired before the layout branch, so they work in every case
                // below.
                this@MainFragment.promotionTopEntity = response
                shareLink(response)
                // OnlyShare is checked first with contains, so any code holding the character 1
                // takes this branch before the others are tested; a code matching none of the
                // three leaves visibility as it was and skips mathResponseByService.
                if (response.resultCode?.contains(TopAvailableResultCode.OnlyShare.type) == true) {
                    // OnlyShare hides the voucher card, the steps block and the rules link.
                    requireView().findViewById<RelativeLayout>(R.id.rlShareWithVoucher).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llShareWithVoucher).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llProgramRules).visibility = View.GONE
                    mathResponseByService(response)
                }
                else if (response.resultCode?.contains(TopAvailableResultCode.ShareWithRef.type) == true) {
                    // ShareWithRef keeps the voucher card hidden but shows the steps and rules,
                    // using the type2 steps title.
                    requireView().findViewById<RelativeLayout>(R.id.rlShareWithVoucher).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llShareWithVoucher).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llProgramRules).visibility =
                        View.VISIBLE
                    mathResponseByService(response)
                    requireView().findViewById<TextView>(R.id.tvTitleShareWithVoucher).text =
                        getString(R.string.steps_to_get_the_offer_type2)
                    requireView().findViewById<TextView>(R.id.tvStep1).apply {
                        text = Html.fromHtml(getString(R.string.friends_share))
                    }
                    requireView().findViewById<TextView>(R.id.tvStep2).apply {
                        text = Html.fromHtml(getString(R.string.product_payment))
                    }
                    requireView().findViewById<TextView>(R.id.tvStep3).apply {
                        text = Html.fromHtml(getString(R.string.friend_payment))
                    }
                }
                else if (response.resultCode?.contains(TopAvailableResultCode.ShareWithVoucher.type) == true) {
                    // ShareWithVoucher also shows the share label and link box, which the other
                    // branches leave untouched.
                    requireView().findViewById<RelativeLayout>(R.id.rlShareWithVoucher).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvShare).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rlLinkShare).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llShareWithVoucher).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llProgramRules).visibility =
                        View.VISIBLE
                    mathResponseByService(response)
                    requireView().findViewById<TextView>(R.id.tvTitleShareWithVoucher).text =
                        getString(R.string.steps_to_get_the_offer)

                    requireView().findViewById<TextView>(R.id.tvStep1).apply {
                        text = Html.fromHtml(getString(R.string.friends_share))
                    }
                    requireView().findViewById<TextView>(R.id.tvStep2).apply {
                        text = Html.fromHtml(getString(R.string.product_payment))
                    }
                    requireView().findViewById<TextView>(R.id.tvStep3).apply {
                        text = Html.fromHtml(getString(R.string.friend_payment))
                    }
                }

                stopShimmer()
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Replaces the shared list contents and hides the whole promotion section when the result is
     * empty.
     */
    override fun getRecommendPromotionSuccess(list : ArrayList<PromotionEntity>) {
        try {
            promotionList.clear()
            promotionList.addAll(list)
            if (promotionList.isEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlPromotion).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlPromotion).visibility =
                    View.VISIBLE
            }
            // A full refresh, because the list contents were replaced wholesale.
            promotionAdapter?.notifyDataSetChanged()
            stopShimmer()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getRulesSuccess(link : String?) {
        try {
            // A null link is stored as an empty string, which the rules click then tries to open.
            AppPreferences.setString("LINK_RULE_MPOINT", link ?: "")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getUserInformationSuccess(user : UserInformation?) {
        try {
            // A user id is required before the screen loads anything else.
            if(user?.userId != null){
                AppPreferences.apply {
                    // Stored first because getData reads CACHE_USERID_MPOINT straight away; the
                    // name is last name then first name, and a null part appears as the text null.
                    setString("CACHE_USERID_MPOINT", user.userId)
                    setString("CACHE_USERNAME_MPOINT", user.lastName+" "+user.firstName)
                }
                // Runs on every success, including after refreshData, so the listeners and the
                // adapter are rebuilt each time.
                getData(true)
                initListener()
                initRvDataVoucher()
            }
            else {
                MISACommon.showToastError(requireContext(),
                    getString(R.string.invalid_user)
                )
                // Without a user id, the screen closes itself after the error toast.
                navigator.popFragment()
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            MISACommon.setAllow(true)
            // Arguments overwrite the fields set by newInstance, so the values survive recreation;
            // a missing token becomes an empty string.
            arguments?.run { productCode = getString("productCode"); token = getString("token").orEmpty(); environment = getString("environment"); xApiKey = getString("xApiKey") }
            initPresenter()
            // Preferences are initialised before any value below is written to them.
            AppPreferences.init(requireContext())
            actionStatusBar()

            //nhận sự kiện eventbus truyền từ màn khác
            if (!EventBus.getDefault().isRegistered(this)) {
                // The guard prevents a second registration if initView runs again on the same
                // instance; onDestroyView and onDestroy both unregister.
                EventBus.getDefault().register(this)
            }

            // Stored with the Bearer prefix so later requests can read the full header value.
            AppPreferences.setString("CACHE_AUTHORIZATION_MPOINT", "Bearer $token")
            AppPreferences.setString("CACHE_ENVIRONMENT_MPOINT", environment)
            AppPreferences.setString("CACHE_X_API_KEY_MPOINT", xApiKey)
            // Only TEST and PRODUCT set a base URL; any other environment value leaves the
            // previously stored one in place.
            if(environment == "TEST"){
                AppPreferences.setString("CACHE_PATH_URL_MPOINT","https://testloyaltyapi.example/loyalty/")
            }else if(environment == "PRODUCT"){
                AppPreferences.setString("CACHE_PATH_URL_MPOINT","https://loyaltyapi.example/loyaltyv2/")
            }
            AppPreferences.setString("CACHE_LIST_PRODUCT_CODE_MPOINT",productCode)

            //xử lý login user
            mPresenter?.getUserInformation(token)
            // The rules request is sent alongside the user request and does not wait for it.
            mPresenter?.getRules()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter reference, drops the event subscription and clears the cached API
        // clients held by ServiceRetrofit.
        mPresenter = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        ServiceRetrofit.clearAllApis()
        MISACommon.setAllow(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Restores the colour saved in actionStatusBar, if one was saved.
        statusBarColor?.let { color -> activity?.window?.statusBarColor = color }
    }

    /**
     * Hàm đón event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(stickyEvent: EventObject) {
        // The sticky event is removed before acting, so it is not delivered again to a later
        // subscriber.
        val currentStickyEvent = EventBus.getDefault().getStickyEvent(
            EventObject::class.java
        )
        if (currentStickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(currentStickyEvent)
        }

        // Posts one delayed pop for every back stack entry after the first, all with the same 100
        // ms delay: a count of 4 schedules 3 pops and leaves one entry, and a null activity or a
        // count of 0 or 1 schedules none.
        val countBackStack = activity?.supportFragmentManager?.backStackEntryCount
        val duration = 100L
        countBackStack?.apply {
            for(i in 1 until this) {
                Handler().postDelayed({
                    navigator.popFragment()
                }, duration)
            }
        }
    }

    // thực hiện khi token hết hạn
    @Subscribe
    fun onRefreshToken(event: OnRefreshToken) {
        // Uses the default thread mode, so this runs on the thread that posted the event; the
        // cached service is dropped before the host is asked for a new token, and then the two
        // child screens kept by initListener reload.
        ServiceRetrofit.apiService = null
        refreshTokenConsumer?.invoke()

        allPromotionFragment?.refreshData()
        myPointFragment?.getData()
    }

    //lấy token mới
    fun refreshData(token:String) {
        // Public entry point for a new token: stores the new header and repeats the user lookup,
        // whose success reruns getData, initListener and initRvDataVoucher.
        AppPreferences.setString("CACHE_AUTHORIZATION_MPOINT", "Bearer $token")
        mPresenter?.getUserInformation(token)
    }

    fun NestedScrollView.fixSwipeToRefresh(refreshLayout: SwipeRefreshLayout) {
        // Member extension, usable only inside this fragment; the setter replaces any scroll
        // change listener already set on the view.
        setOnScrollChangeListener(NestedScrollViewSwipeToRefresh(refreshLayout))
    }

}

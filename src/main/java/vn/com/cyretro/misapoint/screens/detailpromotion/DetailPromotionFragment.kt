/*
 * Shows one promotion's details and lets the user redeem points for a voucher from it. The
 * presenter fetches the promotion and a short list of recommended promotions, then calls back into
 * this fragment through the View contract. Those callbacks fill the conditions and recommendation
 * lists, bind the banner, title, dates and point cost, and hide the shimmer. The adapters are
 * created in initView before any request starts, because the callbacks use them. Redeeming goes
 * through a confirm dialog and the presenter, and the result dialogs can open the voucher screen
 * or close the activity.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.DateTimeUtil.Companion.convertDateTimeV2
import vn.com.cyretro.misapoint.common.MISACommon.convertJsonToObject
import vn.com.cyretro.misapoint.common.MISACommon.getHeightStatusBar
import vn.com.cyretro.misapoint.common.MISACommon.getScreenWidth
import vn.com.cyretro.misapoint.common.MISACommon.handleException
import vn.com.cyretro.misapoint.common.MISACommon.showToastError
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.EventObject
import vn.com.cyretro.misapoint.data.ExchangeVoucherParam
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.VoucherEntity
import vn.com.cyretro.misapoint.data.event.UpdatePoint
import vn.com.cyretro.misapoint.screens.allpromotion.AllPromotionFragment
import vn.com.cyretro.misapoint.screens.detailpromotion.adapters.ConditionsAdapter
import vn.com.cyretro.misapoint.screens.detailpromotion.dialog.ConfirmGetVoucherDialog
import vn.com.cyretro.misapoint.screens.detailpromotion.dialog.GetVoucherDialog
import vn.com.cyretro.misapoint.screens.detailpromotion.dialog.ModernDialogInfo
import vn.com.cyretro.misapoint.screens.detailpromotion.voucher.DetailVoucherActivity
import vn.com.cyretro.misapoint.screens.mypoint.adapters.PromotionHorizontalAdapter
import java.text.DecimalFormat

class DetailPromotionFragment : BaseFragment<DetailPromotionContact.View, DetailPromotionPresenter>(),
    DetailPromotionContact.View {
    /**
     * Created lazily by initPresenter and cleared in onDestroy; after that, every mPresenter?.
     * call does nothing.
     */
    private var mPresenter: DetailPromotionPresenter? = null
    /**
     * Set by newInstance, then replaced by the full entity from getDetailSuccess; its
     * promotionProjectID drives the fetch, the exchange and the recommendation filter.
     */
    var mPromotion: PromotionEntity? = null
    var isRedeemedVoucher: Boolean = false
    private var mPoint: PointEntity = PointEntity()

    override fun getLayoutId(): Int {
        return R.layout.detail_voucher_fragment
    }

    /**
     * The null check makes repeat calls create and attach the presenter only once.
     */
    override fun initPresenter() {
        try {
            if (mPresenter == null) {
                val presenter = DetailPromotionPresenter(requireContext())
                presenter.attach(this)
                mPresenter = presenter
            }
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Order matters: the presenter must exist before getData, or the requests are skipped. Both
     * adapters must also be built first, since the result callbacks use the lateinit adapters.
     */
    override fun initView(view: View) {
        try {
            initPresenter()
            val params = requireView().findViewById<ImageView>(R.id.ivBack).layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the back button down by the status bar height so it sits below the status
            // bar.
            params.setMargins(0, getHeightStatusBar(requireContext()), 0, 0)
            requireView().findViewById<ImageView>(R.id.ivBack).layoutParams = params
            // Loads the cached point entity; getRecommendPromotion reads pointAvaliable from it.
            mPoint = convertJsonToObject(AppPreferences.getString("CACHE_POINT_MPOINT", "") ?: "", PointEntity::class.java)
            requireView().findViewById<LinearLayout>(R.id.llTittle).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivPointOrId).setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_coin_mpoint
                )
            )
            requireView().findViewById<TextView>(R.id.tvGetVoucher).text = getString(R.string.redeem_vouchers)
            requireView().findViewById<LinearLayout>(R.id.llAnotherVoucher).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlShimmer).visibility = View.VISIBLE
            initRvConditions()
            initRcv()
            initListener()
            getData()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun bindView() {
        try {
            val width = getScreenWidth(requireContext())
            requireView().findViewById<ImageView>(R.id.viewBanner).layoutParams.width = width
            // Gives the banner a 91:54 ratio using integer maths, which truncates before
            // multiplying. For example, a width of 1080 gives 1080 / 91 = 11, then 11 * 54 = 594.
            requireView().findViewById<ImageView>(R.id.viewBanner).layoutParams.height = width / 91 * 54
            Glide.with(requireContext())
                .load(mPromotion?.imageLink)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.viewBanner))
            requireView().findViewById<TextView>(R.id.tvTittle).text = mPromotion?.title ?: ""

            val startTime = convertDateTimeV2(mPromotion?.startDate ?: "")

            val expiredTime = convertDateTimeV2(mPromotion?.expiredDate ?: "")

            // Joins the dates as "start - end" when both convert to non-empty text. If only one is
            // non-empty it shows that one, and if neither is, the text is empty.
            val timeStr = StringBuilder()
            if (startTime != "") {
                timeStr.append(startTime)
                if (expiredTime != "") {
                    timeStr.append(" - ").append(expiredTime)
                }
            } else {
                if (expiredTime != "") {
                    timeStr.append(expiredTime)
                }
            }

            requireView().findViewById<TextView>(R.id.tvExpiredTime).text = timeStr

            requireView().findViewById<TextView>(R.id.tvIdVoucher).text =
                DecimalFormat("#,###,###").format(mPromotion?.point ?: 0)
            // Binding is the last step of a load, so it hides the shimmer and stops the
            // pull-to-refresh spinner that initView or the refresh listener started.
            requireView().findViewById<RelativeLayout>(R.id.rlShimmer).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun getData() {
        try {
            // Falls back to id 0 when the promotion or its id is null; the fixed second argument
            // is passed through as it stands.
            mPresenter?.getDetailPromotion(mPromotion?.promotionProjectID ?: 0, "abc")
            getRecommendPromotion()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * The conditions list is replaced rather than appended to, so a refresh does not duplicate
     * rules. If ruleDescription is null the whole conditions section is hidden instead.
     */
    fun updateView(voucherEntity: PromotionEntity) {
        try {
            mPromotion = voucherEntity
            if (voucherEntity.ruleDescription != null) {
                listRuleDes.clear()
                listRuleDes.addAll(mPromotion?.ruleDescription ?: arrayListOf())
                conditionsAdapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llConditions).visibility = View.GONE
            }
            bindView()
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun getRecommendPromotion() {
        try {
            val vouchers = AppPreferences.getString("CACHE_LIST_PRODUCT_CODE_MPOINT") ?: ""
            // The cached available points are passed as the second argument to the recommendation
            // request.
            val pageIndex = mPoint?.pointAvaliable ?: 0
            mPresenter?.getRecommendPromotion(vouchers, pageIndex)
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun initRvConditions() {
        try {
            // The adapter is given listRuleDes itself, so updateView only mutates that list and
            // notifies.
            conditionsAdapter = ConditionsAdapter(listRuleDes)
            requireView().findViewById<RecyclerView>(R.id.rvConditions).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rvConditions).adapter = conditionsAdapter
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    private fun initListener() {
        try {
            // The exchange runs only when the dialog's confirm callback fires. It reads the
            // promotion id and cached user id at that moment, not when the button is clicked.
            requireView().findViewById<TextView>(R.id.tvGetVoucher).setOnClickListener {
                val confirmDialog =
                    ConfirmGetVoucherDialog.newInstance({
                        mPresenter?.exchangeVoucher(
                            ExchangeVoucherParam(
                                mPromotion?.promotionProjectID,
                                AppPreferences.getString("CACHE_USERID_MPOINT") ?: ""
                            )
                        )
                    }, mPromotion)
                confirmDialog.show(requireActivity().supportFragmentManager)
            }
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                activity?.finish()
            }
            requireView().findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
                navigator.addFragment(R.id.frContainer, AllPromotionFragment())
            }

            // Clears the recommendations first, because getRecommendPromotionSuccess appends to
            // promotionList rather than replacing it.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
                promotionList.clear()
                requireView().findViewById<RelativeLayout>(R.id.rlShimmer).visibility = View.VISIBLE
                getData()
            }
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    var listRuleDes = arrayListOf<String>()
    lateinit var conditionsAdapter: ConditionsAdapter
    /**
     * Posts UpdatePoint before showing the dialog, so subscribers refresh the point balance
     * whatever the user picks.
     */
    override fun exchangeVoucherSuccess(res: VoucherEntity) {
        try {
            EventBus.getDefault().post(UpdatePoint())
            // The first argument is true only when the response carries a voucherID. The first
            // callback opens DetailVoucherActivity with the promotion code, the second closes the
            // activity and posts a sticky EventObject, and the trailing lambda also closes the
            // activity.
            GetVoucherDialog.newInstance(
                res.voucherID != null,
                {
                    val intent = Intent(getActivity(), DetailVoucherActivity::class.java)
                    intent.putExtra("VOUCHER_CODE_MPOINT", res.promotionCode)
                    startActivity(intent)
                }, {
                    activity?.finish()
                    EventBus.getDefault().postSticky(EventObject())
                }, res
            ) {
                activity?.finish()
            }.show(getParentFragmentManager())
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun exchangeVoucherFail(errorCode: Int) {
        try {
            // Error code 201 shows the GetVoucherDialog in its non-success form, with an empty
            // first action and no result. Every other code shows a generic failure notice that
            // closes the activity when dismissed.
            if (errorCode == 201) {
                GetVoucherDialog.newInstance(
                    false,
                    {
                    }, {
                        activity?.finish()
                        EventBus.getDefault().postSticky(EventObject())
                    }, null, null
                ).show(requireActivity().supportFragmentManager)
            } else {
                ModernDialogInfo.newInstance(
                    getString(R.string.notification),
                    getString(R.string.notify_get_voucher_fail),
                    {
                        activity?.finish()
                    }).show(parentFragmentManager)
            }
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun getDetailSuccess(res: PromotionEntity?) {
        try {
            // A null response, or one without a promotionProjectID, counts as an invalid
            // promotion: the screen shows an error toast and closes.
            if (res?.promotionProjectID != null) {
                updateView(res)
            } else {
                showToastError(requireContext(), getString(R.string.invalid_promotion))
                activity?.finish()
            }
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    lateinit var promotionAdapter: PromotionHorizontalAdapter
    private var promotionList = ArrayList<PromotionEntity>()
    /**
     * Each recommendation card gets three quarters of the screen width minus 24, computed in
     * integers. For example, 1080 gives (1080 - 24) / 4 * 3 = 792.
     */
    private fun initRcv() {
        try {
            promotionAdapter = PromotionHorizontalAdapter(
                promotionList,
                {
                    // Tapping a card pops this fragment and adds a new one for the tapped
                    // promotion, so detail screens replace each other instead of stacking.
                    navigator.popFragment()
                    navigator.addFragment(R.id.frContainer, newInstance(mPromotion = it))
                }, (getScreenWidth(requireContext()) - 24) / 4 * 3
            )
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = promotionAdapter
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun getRecommendPromotionSuccess(list: ArrayList<PromotionEntity>) {
        try {
            // Drops the last entry whose id matches the promotion on screen, so the current
            // promotion is not recommended to itself.
            val removeEntity = list.findLast { it.promotionProjectID == mPromotion?.promotionProjectID }
            if (removeEntity != null) {
                list.removeAt(list.indexOf(removeEntity))
            }
            // Keeps at most three items. For example, five results with one matching the current
            // promotion leave four, and only the first three are added. The section is hidden when
            // nothing remains.
            if (list.size >= 3) {
                promotionList.addAll(list.subList(0, 3))
            } else {
                promotionList.addAll(list)
            }

            promotionAdapter.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.llAnotherVoucher).visibility =
                if (promotionList.isEmpty()) View.GONE else View.VISIBLE
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only when this fragment is actually registered with the default EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The promotion and flag are set directly as fields, and the attached Bundle stays empty.
         * isRedeemedVoucher defaults to true, and mPromotion defaults to a fresh PromotionEntity.
         */
        fun newInstance(
            isRedeemedVoucher: Boolean = true,
            mPromotion: PromotionEntity? = PromotionEntity()
        ): DetailPromotionFragment {
            val args = Bundle()
            val fragment = DetailPromotionFragment()

            fragment.isRedeemedVoucher = isRedeemedVoucher
            fragment.arguments = args
            fragment.mPromotion = mPromotion
            return fragment
        }
    }
}

/*
 * Shows the details of one voucher. initView sets up the layout, fills it from an empty
 * VoucherEntity, creates the presenter and the conditions list, and then requests the voucher by
 * code while a loading dialog shows. The presenter answers through getDetailSuccess. On a null
 * result the screen closes. Otherwise the voucher is copied into mVoucher, the banner, texts and
 * conditions are redrawn, and the loading indicators stop. mVoucher is the state that the buy and
 * copy click handlers read later, and pull-to-refresh repeats the same request.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.voucher

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import java.util.ArrayList
import kotlinx.android.synthetic.main.detail_voucher_fragment.view.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherEntity
import vn.com.cyretro.misapoint.screens.detailpromotion.adapters.ConditionsAdapter

class DetailVoucherFragment : BaseFragment<DetailVoucherContact.View, DetailVoucherPresenter>(),
    DetailVoucherContact.View {
    /**
     * Created once by initPresenter. The null check stops a repeated call from attaching a second
     * presenter.
     */
    private var mPresenter: DetailVoucherPresenter? = null
    var voucherCode: String? = null
    var voucherType: Int? = null
    lateinit var conditionsAdapter: ConditionsAdapter


    /**
     * Starts as an empty entity so bindView can draw before any response arrives. updateView
     * replaces it with each loaded voucher.
     */
    private var mVoucher: VoucherEntity = VoucherEntity()
    override fun getLayoutId(): Int {

        return R.layout.detail_voucher_fragment
    }

    companion object {
        /**
         * The values go into plain fields, not fragment arguments. The voucherType default of 0 is
         * the case that shows the button bar.
         */
        fun newInstance(voucherCode: String? = null, voucherType: Int? = 0) =
            DetailVoucherFragment().also {
                it.voucherCode = voucherCode
                it.voucherType = voucherType
            }
    }


    override fun initPresenter() {
        try {
            if (mPresenter == null) {
                mPresenter = DetailVoucherPresenter(requireContext())
                mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun bindView() {
        try {
            requireView().llAnotherVoucher.visibility = View.GONE
            val screenWidth = MISACommon.getScreenWidth(requireContext())
            requireView().viewBanner.layoutParams.width = screenWidth
            // Keeps a 91:54 banner ratio, dividing first in integer arithmetic. For a width of
            // 1080 px, 1080/91 = 11 and 11*54 = 594, a little under the exact 640.
            requireView().viewBanner.layoutParams.height = (screenWidth / 91) * 54
            Glide.with(requireContext()).load(mVoucher.imageLink).centerCrop()
                .into(requireView().viewBanner)
            requireView().tvTittle.text = mVoucher.title ?: ""
            requireView().tvExpiredTime.text = DateTimeUtil.convertDateTimeV2(mVoucher.expiredDate ?: "")
            requireView().tvIdVoucher.text = mVoucher.promotionCode
            requireView().llTittle.visibility = View.VISIBLE
            requireView().tvGetVoucher.text = getString(R.string.get_now)
            requireView().llAnotherVoucher.visibility = View.GONE
            requireView().tvCopy.visibility = View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }


    }

    private fun getData() {
        try {
            showDialogLoading(requireContext())
            // A null code is sent as "0".
            mPresenter?.getDetailVoucher(voucherCode ?: "0")
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun initView(view: View) {
        try {
            // The button bar is visible only for type 0. A null type or any other value hides it.
            requireView().llBtn.visibility =
                if (voucherType != null && voucherType == 0) View.VISIBLE else View.GONE
            val params: ViewGroup.MarginLayoutParams =
                requireView().ivBack.layoutParams as ViewGroup.MarginLayoutParams
            // Sets the back button's top margin to the status bar height.
            params.setMargins(
                0,
                MISACommon.getHeightStatusBar(requireContext()),
                0,
                0
            )
            requireView().ivBack.layoutParams = params
            // initPresenter must run before getData. Otherwise mPresenter is still null, the safe
            // call skips the request and the loading dialog has already been shown.
            // initRvConditions must run before updateView, which reads the lateinit adapter.
            bindView()
            initPresenter()
            initRvConditions()
            getData()
            initListener()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    private fun initListener() {
        try {
            requireView().tvGetVoucher.setOnClickListener {
                // Opens buyLink in a viewing app, or a fixed store address when buyLink is null.
                val myIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        mVoucher.buyLink ?: "https://store.example"
                    )
                )
                startActivity(myIntent)
            }
            requireView().ivBack.setOnClickListener {
                activity?.finish()
            }
            // A refresh reruns the full request. getDetailSuccess then clears the spinner.
            requireView().swipeRefreshLayout.setOnRefreshListener {
                getData()
            }
            requireView().tvCopy.setOnClickListener {
                MISACommon.disableView(it)
                val clipboard: ClipboardManager =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the promotionCode of the voucher currently held in mVoucher.
                val clip = ClipData.newPlainText(
                    "text",
                    mVoucher.promotionCode
                )
                clipboard.setPrimaryClip(clip)
                MISACommon.showToastSuccess(
                    requireContext(),
                    getString(R.string.copy_voucher_code_success)
                )
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    private fun initRvConditions() {
        try {
            conditionsAdapter =
                ConditionsAdapter(
                    arrayListOf()
                )
            requireView().rvConditions.layoutManager = LinearLayoutManager(requireContext())
            requireView().rvConditions.adapter = conditionsAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    private fun updateView(voucherEntity: VoucherEntity){
        try {
            mVoucher = voucherEntity
            Glide.with(requireContext()).load(mVoucher.imageLink).centerCrop()
                .into(requireView().viewBanner)
            requireView().tvTittle.text = mVoucher.title ?: ""
            requireView().tvExpiredTime.text = DateTimeUtil.convertDateTimeV2(mVoucher.expiredDate ?: "")
            requireView().tvIdVoucher.text = mVoucher.promotionCode
            requireView().llTittle.visibility = View.VISIBLE
            requireView().tvGetVoucher.text = getString(R.string.get_now)
            requireView().llAnotherVoucher.visibility = View.GONE
            // A null rule list hides the conditions section. An empty list keeps the section
            // visible with no rows.
            if (mVoucher.ruleDescription != null) {
                conditionsAdapter.list = mVoucher.ruleDescription ?: ArrayList()
                requireView().llConditions.visibility = View.VISIBLE
                conditionsAdapter.notifyDataSetChanged()
            } else {
                requireView().llConditions.visibility = View.GONE
            }
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun getDetailSuccess(response: VoucherEntity?) {
        try {
            // The presenter also sends null on failure, so both a missing voucher and a failed
            // request end here with an error toast and a closed activity.
            if(response == null){
                MISACommon.showToastError(requireContext(), getString(R.string.invalid_voucher))
                activity?.finish()
            }else {
                updateView(response)
                // Both indicators are cleared, because the request may have started from initView
                // or from a pull-to-refresh.
                hideDialogLoading()
                requireView().swipeRefreshLayout.isRefreshing = false
            }
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }

    }
}

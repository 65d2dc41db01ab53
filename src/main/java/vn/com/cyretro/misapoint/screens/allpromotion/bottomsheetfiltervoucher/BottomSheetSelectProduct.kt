/*
 * A bottom sheet that fetches the product list from the service, lets the user tick products and
 * filter them by name, and passes the ticked products back through a callback. newInstance stores
 * the prior selection and the consumer, then initView sizes the list, wires the buttons and starts
 * the fetch. When the fetch succeeds, previously chosen products are flagged by product code
 * before the adapter is built, and the search watcher filters that same fetched list. The done
 * button gathers the products whose isSelect flag is set, hands them to the consumer and dismisses
 * the sheet.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.bottom_sheet_select_product.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseBottomSheet
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ProductEntity
import vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher.adapter.SelectProductAdapter

class BottomSheetSelectProduct: BaseBottomSheet() {
    /**
     * The prior selection is matched against fetched products only by productCode, and tmp
     * replaces this list when the user confirms.
     */
    var selectedList: ArrayList<ProductEntity> = arrayListOf()
    var mConsumer: ((list: ArrayList<ProductEntity>?) -> Unit)? = null
    var listProduct: ArrayList<ProductEntity>? = null
    private var adapter: SelectProductAdapter? = null

    companion object{
        fun newInstance(selectedList: ArrayList<ProductEntity> = arrayListOf(), mConsumer: ((list: ArrayList<ProductEntity>?) -> Unit)? = null): BottomSheetSelectProduct {
            val args = Bundle()

            val fragment = BottomSheetSelectProduct()
            // The arguments Bundle stays empty; the selection and the consumer live only as fields
            // on this instance.
            fragment.arguments = args
            fragment.selectedList = selectedList
            fragment.mConsumer = mConsumer
            return fragment
        }
    }
    override fun getLayoutId() = R.layout.bottom_sheet_select_product

    override fun initView() {
        try {
            Log.e("selectedList", MISACommon.convertObjectToJson(selectedList))
            // The list height is set to half the screen height by integer arithmetic, so a 1920px
            // screen gives 1920 * 3 / 6 = 960px.
            rvData.layoutParams.height = (MISACommon.getScreenHeight(requireContext()) * 3) / (6)
            initListener()
            // The listeners are attached before the fetch starts, so the close and done buttons
            // work while the shimmer is showing.
            getProduct()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun getProduct() {
        try {
            rvData.visibility = View.GONE
            sflShimmerHistoryPoint.visibility = View.VISIBLE
            // The shimmer stays visible until onSuccess hides it.
            BaseModel(requireContext()).async(CompositeDisposable(), ServiceRetrofit.newInstance(requireContext()).getListProduct(), object : ICallbackResponse<ArrayList<ProductEntity>> {
                override fun onSuccess(response: ArrayList<ProductEntity>?) {
                    sflShimmerHistoryPoint.visibility = View.GONE
                    // Only a null response shows the empty view; a non-null empty list still shows
                    // the RecyclerView.
                    if (response == null) {
                        rvData.visibility = View.GONE
                        llEmty.visibility = View.VISIBLE
                    } else {
                        rvData.visibility = View.VISIBLE
                        llEmty.visibility = View.GONE

                    }
                    // The full fetched list is kept because tmp reads the selection flags from it.
                    // Filtering copies only references, so ticks made on a filtered list land on
                    // these same objects.
                    listProduct = response
                    initRvData(listProduct)
                    initSearchView(listProduct)
                }

                override fun onFail(error: Int?) {
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            ivClose.setOnClickListener { dismiss() }
            tvAccomplished.setOnClickListener { tmp() }
            llEmty.setOnClickListener { MISACommon.hideSoftKeyboard(view, requireContext()) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvData(listProductV2: ArrayList<ProductEntity>?) {
        try {
            // Mark the products that were selected before
            selectedList.forEach{item->
                listProductV2?.firstOrNull {
                    it.productCode == item.productCode
                }?.isSelect = true
            }

            adapter = SelectProductAdapter(listProductV2) { count ->
                setTextTitle(count)
            }
            // The initial title counts the whole prior selection, including codes that matched no
            // fetched product.
            setTextTitle(selectedList.size)
            val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvData.layoutManager = linearLayoutManager
            rvData.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initSearchView(listProductV2: ArrayList<ProductEntity>?) {
        try {
            searchView.getEtSearch().hint = getString(R.string.search)
            searchView.tvCancel.visibility = View.GONE
            searchView.getEtSearch().addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every text change filters again from the full fetched list rather than from
                    // the previous result.
                    searchEvent(s.toString(), listProductV2)
                }

            })

        } catch (exception: Exception) {
            MISACommon.handleException(exception)
        }
    }

    private fun searchEvent(s: String, listProductV2: ArrayList<ProductEntity>?) {
        try {
            val listSearch: List<ProductEntity>? = listProductV2?.let {
                // Both the product name and the query go through removeVietnameseSign and are
                // lowercased. An empty query matches every product, because contains("") is true.
                it.filter { p ->
                    MISACommon.removeVietnameseSign(p.productName?.trim()?.lowercase())
                        .contains(MISACommon.removeVietnameseSign(s.trim()).lowercase())
                }
            } as ArrayList<ProductEntity>
            // The adapter's list is swapped for the filtered result and the whole list is redrawn.
            adapter?.list = listSearch as ArrayList
            adapter?.notifyDataSetChanged()
            if (listSearch?.isEmpty() == true) {
                llEmty.visibility = View.VISIBLE
                rvData.visibility = View.GONE
            } else {
                llEmty.visibility = View.GONE
                rvData.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun setTextTitle(size: Int?) {
        try {
            size?.let {
                // A count of 1 or more fills the count into the formatted title, 0 restores the
                // plain title, and a null count leaves the title unchanged.
                if (it >= 1){
                    val selectedPrdouct = requireView().findViewById<TextView>(R.id.tvTitle)
                    selectedPrdouct.text = String.format(getString(R.string.select_number_product) , it)
                }else
                    tvTitle.text = getText(R.string.select_product)
            }
        }catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    private fun tmp(){
        // If listProduct is still null because the fetch has not succeeded, the cast yields null
        // and the previous selection is passed on unchanged.
        selectedList = listProduct?.filter {
            it.isSelect
        } as? ArrayList<ProductEntity> ?: selectedList
        mConsumer?.invoke(selectedList)
        dismiss()
    }

}

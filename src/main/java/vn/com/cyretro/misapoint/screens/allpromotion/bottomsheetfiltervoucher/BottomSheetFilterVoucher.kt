package vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseBottomSheet
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ProductEntity
import vn.com.cyretro.misapoint.data.PromotionParam

/**
 * Giao diện lọc chương trình khuyến mại
 */
class BottomSheetFilterVoucher : BaseBottomSheet() {
    /**
     * callback các giá trị được chọn để filter
     */
    var consumer: ((param: PromotionParam, list: ArrayList<ProductEntity>) -> Unit)? = null

    /**
     * giá trị điểm minium được nhập lên ui
     */
    var textMiniumDouble: Int? = null

    /**
     * giá trị điểm maxium được nhập lên ui
     */
    var textMaxiumDouble: Int? = null

    /**
     * list chứa các sản phẩm được chọn
     */
    var selectedList = ArrayList<ProductEntity>()

    /**
     * tham số lọc tiêu chí ban đầu khi mở màn hình lọc
     */
    var param = PromotionParam()

    /**
     * list các sản phẩm được chọn
     */
    var productCodes = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.bottom_sheet_filter_voucher

    /**
     * Khởi tạo giao diện, định dạng ô nhập điểm và các sự kiện
     ** */
    override fun initView() {
        // All setup errors go to handleException, so a failure in one step skips the later steps
        // but does not crash.
        try {
            bindView()
            formatChangePoints()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val behavior = (dialog as BottomSheetDialog).behavior
        // The sheet opens fully expanded instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    /**
     * Bind data
     */
    private fun bindView() {
        try {
            if (selectedList.isNotEmpty()) {
                val text = StringBuilder()
                // Every name except the last is followed by ", ", so A, B, C shows as "A, B, C"
                // with no trailing separator.
                for (i in 0 until selectedList.size - 1) {
                    text.append(selectedList[i].productName).append(", ")
                }
                text.append(selectedList[selectedList.size - 1].productName)
                requireView().findViewById<TextView>(R.id.tvSelectProducts).text = text
            } else requireView().findViewById<TextView>(R.id.tvSelectProducts).text = null
            // The point fields are prefilled only when toPoint is above 0; a null fromPoint is
            // then shown and stored as 0.
            if ((param.toPoint ?: 0) > 0) {
                if ((param.fromPoint ?: 0) >= 0) {
                    requireView().findViewById<EditText>(R.id.etMinimum)
                        .setText(DecimalFormat("#,###,###").format(param.fromPoint ?: 0))
                    textMiniumDouble = param.fromPoint ?: 0
                }
                requireView().findViewById<EditText>(R.id.etMaximum)
                    .setText(DecimalFormat("#,###,###").format(param.toPoint ?: 0))

                textMaxiumDouble = param.toPoint ?: 0
            } else requireView().findViewById<EditText>(R.id.etMinimum)
                .hint = getString(R.string.minimum)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Kiểm tra điểm tối thiểu không lớn hơn điểm tối đa
     * Hai giá trị phải cùng được nhập hoặc cùng bỏ trống
     *
     * param  minium điểm tối thiểu
     * param  maxium điểm tối đa
     * ** */
    private fun checkInputMiniumAndMaxium(minium: Int?, maxium: Int?): Boolean {
        // Both values null passes, so applying with no points is allowed. Exactly one value null
        // fails, so it shows the same error toast as minimum greater than maximum.
        return if (minium != null && maxium != null) {
            try {
                minium <= maxium
            } catch (e: Exception) {
                MISACommon.handleException(e)
                false
            }
        } else (minium == null && maxium == null)
    }

    /**
     * Xoá giá trị đã nhập lên ui
     * Đóng bottom sheet và trả về tham số lọc mặc định
     * */
    private fun clearFilter() {
        try {
            MISACommon.hideSoftKeyboard(requireView(), requireContext())
            requireView().findViewById<EditText>(R.id.etMinimum).setText(null)
            textMiniumDouble = null
            requireView().findViewById<EditText>(R.id.etMinimum).clearFocus()
            requireView().findViewById<EditText>(R.id.etMaximum).setText(null)
            textMaxiumDouble = null
            requireView().findViewById<EditText>(R.id.etMaximum).clearFocus()
            requireView().findViewById<TextView>(R.id.tvSelectProducts).text = null
            // This is the same list object passed to newInstance, so clearing it also empties the
            // caller's list.
            selectedList.clear()
            dismiss()
            // Reset reports a default PromotionParam and an empty list, after the sheet is
            // dismissed.
            consumer?.invoke(PromotionParam(), ArrayList())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Kiểm tra điểm tối thiểu và tối đa
     * dismiss bottom sheet
     * Tạo tham số lọc và trả về qua consumer
     * Báo lỗi nếu điểm tối thiểu lớn hơn điểm tối đa
     * ** */
    private fun filterVoucher() {
        try {

            if (checkInputMiniumAndMaxium(textMiniumDouble, textMaxiumDouble)) {
                // The sheet is dismissed before the consumer runs, and only when the range check
                // passes.
                dismiss()
                val productCodesList = ArrayList<String>()
                if (selectedList.isNotEmpty())
                    for (item in selectedList) {

                        // Products without a productCode are skipped and not sent in the filter.
                        productCodesList.add(item.productCode ?: continue)
                    }
                // The param is rebuilt from the current entries, replacing the one passed in when
                // the sheet opened.
                param =
                    PromotionParam(
                        textMiniumDouble,
                        10,
                        0,
                        "",
                        productCodesList,
                        textMaxiumDouble
                    )
                consumer?.invoke(param, selectedList)
            } else  MISACommon.showToastError(requireContext(), getString(R.string.max_greater_than_min))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Gắn TextWatcher định dạng số cho ô điểm tối thiểu và tối đa
     * */
    private fun formatChangePoints() {
        try {
            requireView().findViewById<EditText>(R.id.etMinimum)
                .addTextChangedListener(textWatcherMinium)

            requireView().findViewById<EditText>(R.id.etMaximum)
                .addTextChangedListener(textWatcherMaxium)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Thực hiện các sự kiện
     * Ẩn bàn phím khi chạm vào vùng nền
     * Clear các giá trị trong trường filter
     * dismiss bottom sheet
     * Vào màn hình chọn sản phẩm áp dụng khuyến mại
     * Autofill sản phẩm được chọn
     * Filter các voucher với param người dùng filter
     * */
    private fun initListener() {
        try {
            requireView().findViewById<LinearLayout>(R.id.llMain).setOnClickListener {
                MISACommon.hideSoftKeyboard(view, requireContext())
            }

            requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }

            requireView().findViewById<TextView>(R.id.tvReset).setOnClickListener {
                clearFilter()
            }

            requireView().findViewById<TextView>(R.id.tvSelectProducts).setOnClickListener {
                Log.e("selectedListFilter", selectedList.size.toString())
                BottomSheetSelectProduct.newInstance(selectedList) {
                    val text = StringBuilder()
                    // A null result from the product picker is treated as an empty selection.
                    selectedList = it ?: arrayListOf()
                    if (selectedList.isEmpty()) requireView().findViewById<TextView>(R.id.tvSelectProducts).text =
                        null
                    else {

                        // The label is rewritten on every iteration, so the last pass leaves all
                        // names joined.
                        selectedList.forEach { item ->
                            text.append("${item.productName}, ")
                            // The trailing ", " is removed by trim and dropping the last comma.
                            // For example, "A, B, " becomes "A, B".
                            val title = text.trim().dropLast(1)
                            requireView().findViewById<TextView>(R.id.tvSelectProducts).text =
                                title
                            productCodes.add(title.toString())
                        }

                    }
                }.show(requireActivity().supportFragmentManager)
            }
            requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener {
                filterVoucher()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Format ô input điểm tối thiểu
     * Định dạng số theo hàng nghìn và lưu giá trị điểm tối thiểu
     * */
    private val textWatcherMinium = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                // Only a truly empty field gives an empty value. Whitespace-only input has no
                // digits and is shown as 0.
                val value = if (s.toString().isEmpty() && s.toString().isBlank()) "" else {

                    (DecimalFormat("#,###,###").format(s.toString().filter { it.isDigit() }.toIntOrNull() ?: 0))
                }

                // The listener is detached while the formatted text is written back, because
                // setText would otherwise call afterTextChanged again and recurse without end.
                requireView().findViewById<EditText>(R.id.etMinimum)
                    .removeTextChangedListener(this)
                requireView().findViewById<EditText>(R.id.etMinimum).setText(value)
                requireView().findViewById<EditText>(R.id.etMinimum)
                    .setSelection(requireView().findViewById<EditText>(R.id.etMinimum).length())
                requireView().findViewById<EditText>(R.id.etMinimum).addTextChangedListener(this)
                // An empty field stores null so the range check treats it as not entered; any
                // other text stores the parsed number, or 0 when it does not fit an Int.
                textMiniumDouble = if (value.isEmpty()) null else s.toString().filter { it.isDigit() }.toIntOrNull() ?: 0
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Format ô input điểm tối đa
     * Định dạng số theo hàng nghìn và lưu giá trị điểm tối đa
     * */
    private val textWatcherMaxium = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                val value = if (s.toString().isEmpty() && s.toString().isBlank()) "" else {
                    (DecimalFormat("#,###,###").format(s.toString().filter { it.isDigit() }.toIntOrNull() ?: 0))
                }


                // The listener is detached while the formatted text is written back, because
                // setText would otherwise call afterTextChanged again and recurse without end.
                requireView().findViewById<EditText>(R.id.etMaximum)
                    .removeTextChangedListener(this)
                requireView().findViewById<EditText>(R.id.etMaximum).setText(value)
                requireView().findViewById<EditText>(R.id.etMaximum)
                    .setSelection(requireView().findViewById<EditText>(R.id.etMaximum).length())
                requireView().findViewById<EditText>(R.id.etMaximum).addTextChangedListener(this)
                // An empty field stores null; otherwise the digits are parsed, with 0 used when
                // they overflow an Int.
                textMaxiumDouble = if (value.isEmpty()) null else s.toString().filter { it.isDigit() }.toIntOrNull() ?: 0
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    companion object {

        fun newInstance(
            param: PromotionParam,
            consumer: ((param: PromotionParam, list: ArrayList<ProductEntity>) -> Unit)? = null, selectedList: ArrayList<ProductEntity> = ArrayList()
        ): BottomSheetFilterVoucher {
            val bottomSheetFilterVoucher = BottomSheetFilterVoucher()
            bottomSheetFilterVoucher.consumer = consumer
            bottomSheetFilterVoucher.param = param
            // The caller's list is held by reference, not copied.
            bottomSheetFilterVoucher.selectedList = selectedList
            return bottomSheetFilterVoucher
        }
    }
}

package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

/**
 * Chọn điều kiện lọc cho một trường tuỳ chỉnh: các điều kiện phù hợp kiểu dữ liệu của trường,
 * điều kiện đang chọn được đánh dấu; chọn xong trả về qua [callBackCondition]
 */
class ConditionBottomSheet : BaseBottomSheet() {
    var customField: CustomFieldFilter? = null
    var condition: EnumFilterCondition? = null
    var callBackCondition: CallBackCondition? = null

    private var listCondition: List<EnumFilterCondition> = arrayListOf()

    override fun initView(rootView: View) {
        try {
            tvTitle.text = customField?.customFieldName
            listCondition = getConditions(customField?.dataType)
            adapter.setItems(ArrayList(listCondition.map {
                BottomSheetModel(
                    title = getString(it.value),
                    isSelected = it == condition,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code
                )
            }))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Điều kiện dùng được theo kiểu dữ liệu: ngày (trước ngày, từ - đến), số (lớn hơn, bằng), còn lại bằng
     */
    private fun getConditions(dataType: Int?): List<EnumFilterCondition> {
        return when (dataType) {
            EnumCustomFieldDataType.DATE.value ->
                arrayListOf(EnumFilterCondition.BEFORE_DATE, EnumFilterCondition.FROM_TO_DATE)
            EnumCustomFieldDataType.DECIMAL.value, EnumCustomFieldDataType.PERCENT.value,
            EnumCustomFieldDataType.FORMULA.value ->
                arrayListOf(EnumFilterCondition.BIGGER, EnumFilterCondition.EQUAL)
            else -> arrayListOf(EnumFilterCondition.EQUAL)
        }
    }

    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? {
        return { _, position ->
            condition = listCondition[position]
            callBackCondition?.callBackCondition(customField, condition)
            dismissAllowingStateLoss()
        }
    }

    override fun getIconLeftId(): Int = R.drawable.ic_close_g_24

    override fun getOnClickLeft(): (() -> Unit)? {
        return {
            dismissAllowingStateLoss()
        }
    }
}

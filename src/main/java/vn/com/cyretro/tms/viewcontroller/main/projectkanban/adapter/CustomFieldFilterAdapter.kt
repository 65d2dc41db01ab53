/*
 * Binds each CustomFieldFilter into one row of item_custom_field_filter_detail, showing the field
 * name, the condition label and the filter value. The value's formatting and whether the condition
 * label appears depend on the item's dataType. Tapping a row passes the item and its position to
 * the consumer passed in, which may be null. Any exception while binding goes to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.item_custom_field_filter_detail.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition

class CustomFieldFilterAdapter(
    context: Context,
    items: ArrayList<CustomFieldFilter>? = null,
    var consumer: ProjectKanBanFilterAdapter.OnClickCustomFieldItem?,
) : ExtRecyclerViewAdapter<CustomFieldFilter, CustomFieldFilterAdapter.ViewHolder>(context, items) {

    override fun onBindContentViewHolder(
        holder: ViewHolder,
        item: CustomFieldFilter?,
        position: Int,
    ) {
        try {
            holder.itemView.run {
                // Rows are recycled, so the condition label is shown again on every bind;
                // otherwise a row once hidden for an EMAIL or TEXT item would stay hidden for
                // later items.
                tvConditionName.visible()
                tvCustomFieldName.text = item?.customFieldName
                // Prefers the ready-made filterValue and falls back to the raw value; the branches
                // below may overwrite this.
                tvConditionValue.text = item?.filterValue ?: item?.value
                tvConditionName.text =
                    context.getString(item?.condition?.value ?: EnumFilterCondition.BIGGER.value)
                val valueType = item?.dataType
                if (valueType == EnumCustomFieldDataType.PERCENT.value) {
                    // The percent sign is added only when filterValue is null, so a raw value of
                    // 50 displays as "50 %".
                    tvConditionValue.text = item?.filterValue ?: "${item?.value} %"
                } else if (valueType == EnumCustomFieldDataType.FORMULA.value) {
                    // Formula fields returning type 3 are shown as a percentage
                    if (item?.returnFormulaType != null &&
                        item?.returnFormulaType == 3
                    ) {
                        tvConditionValue.text = item?.filterValue ?: "${item?.value} %"
                    } else {
                        tvConditionValue.text = item?.filterValue ?: item?.value
                    }
                } else if (valueType == EnumCustomFieldDataType.EMAIL.value || valueType == EnumCustomFieldDataType.TEXT.value) {
                    // EMAIL and TEXT filters show no condition label; their value keeps the text
                    // set above.
                    tvConditionName.gone()
                }

                onClick {
                    consumer?.onClickCustomFieldItem(item, position)
                }
            }
        } catch (ex: Exception) {
            // Catching here means a bad item leaves that row partly bound.
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_custom_field_filter_detail
    }


    class ViewHolder(itemView: View) :
        ExtRecyclerViewHolder(itemView)
}

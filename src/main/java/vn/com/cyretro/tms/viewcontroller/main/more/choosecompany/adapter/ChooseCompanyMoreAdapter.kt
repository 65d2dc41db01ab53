/*
 * Lists tenants as rows, each showing a fixed company icon, the tenant name and a switch that
 * mirrors isSelect. Tapping a row whose tenant is not yet selected passes that tenant to the
 * OnClickItem listener and then rebinds every row. Tapping the selected row does nothing. The
 * listener must be set through setOnClickItem before any tap, because onClickItem is lateinit.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.choosecompany.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import kotlinx.android.synthetic.main.item_company_list.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon.disableView
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.entity.login.ListTenantItem

class ChooseCompanyMoreAdapter(context: Context) : BaseListAdapter<ListTenantItem, ChooseCompanyMoreAdapter.ChooseCompanyViewHolder>(context) {

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit
     * setOnClickItem function below.
     */
    @set:JvmName("assignOnClickItem")
    lateinit var onClickItem: OnClickItem

    fun setOnClickItem(onClickItem: OnClickItem) {
        this.onClickItem = onClickItem
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: ChooseCompanyViewHolder, position: Int) {
        try {
            val data: ListTenantItem = mData[position]
            holder.binData(data, position)
            holder.itemView.setOnClickListener {
                it.disableView()
                data.apply {
                    if (!isSelect) {
                        onClickItem.onClickItem(this)
                        // Redraws all rows, so each switch shows whatever isSelect values the
                        // listener left in the data.
                        notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChooseCompanyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_company_list, viewGroup, false)
        return ChooseCompanyViewHolder(view)
    }

    class ChooseCompanyViewHolder(itemView: View) : BaseViewHolder<ListTenantItem>(itemView) {
        /**
         * Left empty because rows reach their views through synthetic properties on itemView.
         */
        override fun findViewByID(itemView: View) {
        }

        override fun binData(entity: ListTenantItem, position: Int) {
            try {
                itemView.apply {
                    ivCompany.setImageResource(R.drawable.ic_avatar_congty_macdinh)
                    tvCompanyName.text = entity.tenantName
                    ivSwitch.isChecked = entity.isSelect
                    // The switch changes only by rebinding from isSelect, and taps fall through to
                    // the row's click listener.
                    ivSwitch.isClickable = false
                }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    interface OnClickItem {
        fun onClickItem(entity: ListTenantItem)
    }

}

/*
 * Shows tenant items as selectable rows: each row shows the tenant name, and a tinted background,
 * a check mark and coloured text when the item's isSelect flag is true. Each holder looks up its
 * views once in init and wires its own click handler, and binData later reads the current item
 * into those views. A row click passes the item, its position and the whole mData list to the
 * OnItemClick callback, then rebinds every row so any isSelect values the callback changed are
 * drawn. The callback must be set before the first click.
 */
package vn.com.cyretro.tms.viewcontroller.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.ListTenantItem

class ChooseCompanyAdapter(context: Context) :
    BaseListAdapter<ListTenantItem, ChooseCompanyAdapter.ChooseCompanyViewHolder>(context) {

    interface OnItemClick {
        fun onItemClick(item: ListTenantItem, position: Int, listTenantItem: List<ListTenantItem>)
    }

    /**
     * Renames the generated setter on the JVM, because a default setOnItemClick(OnItemClick) would
     * clash with the explicit method of the same signature below.
     */
    @set:JvmName("assignOnItemClick")
    lateinit var onItemClick: OnItemClick

    /**
     * Same effect as assigning the onItemClick property directly.
     */
    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    //kế thừa BaseViewHolder, Tạo binData, findViewByID, onItemClickListener
    inner class ChooseCompanyViewHolder(itemView: View) :
        BaseViewHolder<ListTenantItem>(itemView), View.OnClickListener {
        /**
         * Stay null until findViewByID runs, and stay null if a lookup fails, which is why binData
         * uses safe calls on some of them.
         */
        private var tvCompanyName: TextView? = null
        private var ivCheck: ImageView? = null
        private var lnBackground: LinearLayout? = null
        override fun findViewByID(itemView: View) {
            try {
                tvCompanyName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvCompanyName)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
                lnBackground = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnBackground)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is not bound to a
         * position, so mData[-1] throws and the catch below swallows the click.
         */
        override fun onClick(view: View) {
            try {
                onItemClick.onItemClick(
                    mData[adapterPosition],
                    adapterPosition,
                    mData
                )
                // Rebinds all rows, not just the clicked one, so a row that lost its selection is
                // also redrawn.
                notifyDataSetChanged()

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Example: with isSelect true, the row gets the colorPrimaryHover background, a visible
         * check and colorPrimary text; with false it gets white, a hidden check and black text.
         */
        override fun binData(entity: ListTenantItem, position: Int) {
            try {
                tvCompanyName?.text = entity.tenantName
                lnBackground?.setBackgroundColor(if (entity.isSelect) ContextCompat.getColor(context,R.color.colorPrimaryHover) else ContextCompat.getColor(context,R.color.white))
                ivCheck!!.visibility = if (entity.isSelect) View.VISIBLE else View.GONE
                tvCompanyName!!.setTextColor(if(entity.isSelect) ContextCompat.getColor(context,R.color.colorPrimary) else ContextCompat.getColor(context,android.R.color.black))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
        /**
         * Kotlin runs property initializers and init blocks in declaration order, so the view
         * fields above are already set to null before findViewByID fills them; placing this block
         * above them would reset them to null.
         */
        init {
            try {
                findViewByID(itemView)
                itemView.setOnClickListener(this)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: ChooseCompanyViewHolder, position: Int) {
        try {
            holder.binData(mData[position], position)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * applies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseCompanyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_tenant, parent, false)
        return ChooseCompanyViewHolder(view)
    }
}

/*
 * Shows a list of departments to pick from, marks the selected ones with a check icon and narrows
 * the list by a typed keyword. listOriginal keeps the full list. getFilter builds a matching
 * subset from it, and publishResults swaps the displayed data through setNewData before asking for
 * a redraw. Each bound row stores its position in its tag. The shared click listener reads that
 * tag back to find the entity it passes to ItemListener.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

/**
 * Adapter chọn phòng ban, hỗ trợ tìm kiếm theo tên
 */
class ChooseDepartmentAdapter(context: Context, listOriginal: ArrayList<DataDepartmentEntity>, private val listener: ItemListener) :
    BaseListAdapter<DataDepartmentEntity, ChooseDepartmentAdapter.ViewHolder>(context) {

    /**
     * The full, unfiltered list. Every search scans this list rather than the displayed data, so
     * typing a new keyword never narrows an earlier result. It is restored when the keyword is
     * empty.
     */
    var listOriginal: ArrayList<DataDepartmentEntity> = listOriginal

    /**
     * Xử lý sự kiện khi click vào item trong danh sách
     */
    private var clickListener = View.OnClickListener { view ->
        try {
            MISACommon.disableView(view)
            // The tag holds the position written by binData, so the entity is taken from the
            // currently displayed data at that position, filtered or not.
            listener.onClickItem(getItem(view.tag as Int))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * giao diện mỗi item
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_choose_department, viewGroup, false)
        )
    }

    /**
     * Hiển thị item
     */
    override fun onBindViewHolder(k: ViewHolder, i: Int) {
        try {
            // binData sets the row tag before the shared listener is attached, so a click on any
            // row can resolve its own position.
            k.binData(mData[i], i)
            k.lnRoot.setOnClickListener(clickListener)
        }catch (e:Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Số lượng item
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Giữ các view của mỗi item
     */
    class ViewHolder(itemView: View) : BaseViewHolder<DataDepartmentEntity>(itemView) {
        lateinit var lnRoot: LinearLayout
        lateinit var ivCheck: ImageView
        lateinit var tvDepartmentName: TextView


        override fun findViewByID(itemView: View) {
            try {
                lnRoot = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnRoot)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
                tvDepartmentName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDepartmentName)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Bind data vào các view
         */
        override fun binData(entity: DataDepartmentEntity, position: Int) {
            try {
                tvDepartmentName.text = entity.departmentName
                tvDepartmentName.maxLines = 2
                tvDepartmentName.ellipsize = TextUtils.TruncateAt.END

                // Only an explicit true shows the check mark; a null isSelected counts as not
                // selected, and GONE also removes the icon's space.
                if(entity.isSelected == true) ivCheck.visibility = View.VISIBLE else ivCheck.visibility = View.GONE
                // Each setNewData followed by notifyDataSetChanged rebinds rows, so tags stay in
                // step with the positions of the new list.
                lnRoot.tag = position
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                try {
                    val keyword = charSequence.toString()
                    // With an empty keyword the results stay empty with count 0, which
                    // publishResults reads as the cue to restore the full list.
                    if (!MISACommon.isNullOrEmpty(keyword)) {
                        val listResult = ArrayList<DataDepartmentEntity>()
                        for (item in listOriginal) {
                            val value = MISACommon.getStringData(item.departmentName!!).lowercase()
                            // So khớp cả tên gốc và tên đã bỏ dấu
                            val valueNoAccent = MISACommon.stripAcents(value)
                            // Both sides are lowercased, so matching ignores case: the keyword
                            // "SAL" becomes "sal" and matches a name lowercased to "sales".
                            if (value.contains(keyword.lowercase()) || valueNoAccent!!.contains(keyword.lowercase())) listResult.add(
                                item
                            )
                        }
                        filterResults.values = listResult
                        filterResults.count = listResult.size
                    }
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
                // If an exception is thrown, the results returned are as empty as for no match.
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // A positive count means at least one department matched; otherwise the outcome
                // depends on the keyword.
                if (filterResults != null && filterResults.count > 0) {
                    setNewData(filterResults.values as ArrayList<DataDepartmentEntity>)
                    notifyDataSetChanged()
                } else {
                    // An empty keyword brings back listOriginal, while a non-empty keyword with no
                    // match shows an empty list.
                    if (MISACommon.isNullOrEmpty(charSequence.toString())) setNewData(listOriginal)
                    else setNewData(arrayListOf())
                    notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Implemented by the caller to receive the tapped department.
     */
    interface ItemListener {
        fun onClickItem(entity: DataDepartmentEntity)
    }
}

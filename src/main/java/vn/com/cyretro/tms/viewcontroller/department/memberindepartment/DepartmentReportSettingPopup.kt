/*
 * Shows a drop-down popup listing six report time filters and reports the one the user taps.
 * onViewCreated builds a vertical list whose adapter holds these filters, and each row keeps its
 * filter in its view tag. A tap goes from the row through IDatetimeFilterCallback to the popup,
 * which passes it on to the host's IPopupCallback and then closes itself. Before the popup is
 * shown, showAsDropDown tells the adapter which filter is current so that only that row displays
 * the check mark.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.ml.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter

/**
 * mCallback is the host's listener and is called once per tap, before the popup is dismissed.
 */
class DepartmentReportSettingPopup(context: Context, val mCallback: IPopupCallback) : BasePopupWindow(context) {
    override fun getLayout(): Int = vn.com.cyretro.tms.R.layout.popup_depart_report_setting

    override fun initView(rootView: View) {

    }

    override fun onCreate() {
    }
    private lateinit var rvAdapter: RvAdapter
    lateinit var rvData: RecyclerView
    var enumTimeFilter: EnumTimeFilter = EnumTimeFilter.LAST_7_DAYS


    override fun onViewCreated(rootView: View) {
        try {
            rvData = rootView.findViewById(R.id.rvData)
            rvData.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The order here is the display order; CUSTOM is handled like the other entries, so
            // picking it only reports CUSTOM to the host.
            val arrData = arrayListOf(
                EnumTimeFilter.LAST_7_DAYS,
                EnumTimeFilter.LAST_30_DAYS,
                EnumTimeFilter.THIS_WEEK,
                EnumTimeFilter.THIS_MONTH,
                EnumTimeFilter.THIS_YEAR,
                EnumTimeFilter.CUSTOM,
            )
            rvAdapter = RvAdapter(arrData, object : IDatetimeFilterCallback {
                override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                    try
                    {
                        // The host is notified before dismiss, so if chooseFilter throws, the
                        // exception is handled and the popup stays open.
                        mCallback.chooseFilter(enumTimeFilter)
                        dismiss()
                    }
                    catch (ex: Exception)
                    {
                        MISACommon.handleException(ex)
                    }
                }

            })
            rvData.adapter = rvAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun showAsDropDown(
        anchor: View,
        xoff: Int,
        yoff: Int,
        gravity: Int,
        enumTimeFilter: EnumTimeFilter
    ) {
        // rvAdapter is only assigned in onViewCreated, so the popup's view must already exist when
        // this is called. Setting the current filter and refreshing every row moves the check
        // mark; for example, passing THIS_WEEK shows it on the third row and hides it on the
        // others.
        rvAdapter.mEnumTimeFilter = enumTimeFilter
        rvAdapter.notifyDataSetChanged()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    class RvAdapter(
        private val mList: ArrayList<EnumTimeFilter>,
        private val mCallback: IDatetimeFilterCallback
    ) :
        RecyclerView.Adapter<RvAdapter.Viewholder>() {
        /**
         * The filter whose row shows the check mark; it stays LAST_7_DAYS until showAsDropDown
         * sets it.
         */
        var mEnumTimeFilter: EnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: RvAdapter.Viewholder, position: Int) {
            holder.binData(mList[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvAdapter.Viewholder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(vn.com.cyretro.tms.R.layout.item_time_filter, parent, false)
            return Viewholder(view)
        }

        /**
         * Declared inner so that each holder can read the adapter's mEnumTimeFilter and mCallback.
         */
        inner class Viewholder(itemView: View) : BaseViewHolder<EnumTimeFilter>(itemView) {

            override fun findViewByID(itemView: View) {
                try {
                    tv = itemView.findViewById(R.id.tv)
                    imgCheck = itemView.findViewById(R.id.imgCheck)
                }
                catch (ex: Exception)
                {
                    MISACommon.handleException(ex)
                }
            }
            lateinit var tv: TextView
            lateinit var imgCheck: ImageView
            init {
                try
                {
                    // The listener is set once per holder and reads the filter from the tag set in
                    // binData, so a recycled row reports whatever it was last bound to; the type
                    // check ignores taps on a row that has not been bound yet.
                    itemView.setOnClickListener {
                        if(itemView.tag is EnumTimeFilter)
                        {
                            mCallback.chooseFilter(itemView.tag as EnumTimeFilter)
                        }
                    }
                }
                catch (ex: Exception)
                {
                    MISACommon.handleException(ex)
                }
            }
            override fun binData(entity: EnumTimeFilter, position: Int) {
                try
                {
                    // The click listener reports this tag, so it must be updated on every bind.
                    itemView.tag = entity
                    tv.text = context.getText(entity.title)
                    // The row is compared against the adapter's current filter, so exactly one row
                    // shows the check when that filter is in the list.
                    if (mEnumTimeFilter == entity) imgCheck.visibility = View.VISIBLE
                    else imgCheck.visibility = View.GONE
                }
                catch (ex: Exception)
                {
                    MISACommon.handleException(ex)
                }
            }
        }
    }

    /**
     * Links rows to the popup: the adapter calls this when a row is tapped.
     */
    interface IDatetimeFilterCallback {
        fun chooseFilter(enumTimeFilter: EnumTimeFilter)
    }

    /**
     * Links the popup to its host: the caller implements this to receive the chosen filter.
     */
    interface IPopupCallback {
        fun chooseFilter(enumTimeFilter: EnumTimeFilter)
    }
}

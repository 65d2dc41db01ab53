/*
 * Shows a bottom sheet that lists time-range filters as a single-choice list and reports the
 * tapped option to the caller. onCreateView builds the option list, which is longer when
 * isOverview is true, and hands it to RvAdapter together with an internal IDatetimeFilterCallback.
 * A row tap travels from the row's click listener through that internal callback to mCallback, and
 * then the sheet dismisses itself. The checked row comes from enumTimeFilter, which is copied into
 * the adapter only while the view is being created.
 */
package vn.com.cyretro.tms.viewcontroller.department.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter

class DepartmentReportSettingBottomsheet(
    callback: IPopupCallback,
    val isOverview: Boolean = false,
) :
    BottomSheetDialogFragment() {
    lateinit var rvData: RecyclerView
    private lateinit var rvAdapter: DepartmentReportSettingBottomsheet.RvAdapter
    val mCallback: IPopupCallback = callback
    /**
     * This is the option drawn with a check mark. It is read once, in onCreateView, so it must be
     * set before the sheet's view is created. Changing it later does not update rows that are
     * already drawn.
     */
    var enumTimeFilter = EnumTimeFilter.LAST_7_DAYS

    /*
    Override method
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog is built in
        // order to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.popup_depart_report_setting, container, false)
        ButterKnife.bind(this, view)
        try {
            rvData = view.findViewById(vn.com.cyretro.ml.tms.R.id.rvData)
            //init data
            rvData.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val listFilter: ArrayList<EnumTimeFilter> = arrayListOf()
            // The overview variant offers 11 options, adding the previous week, month, quarter and
            // year and this quarter. The other variant offers 6. The order in which items are
            // added here is the order in which they are displayed.
            if (isOverview) {
                listFilter.add(EnumTimeFilter.LAST_7_DAYS)
                listFilter.add(EnumTimeFilter.LAST_30_DAYS)
                listFilter.add(EnumTimeFilter.THIS_WEEK)
                listFilter.add(EnumTimeFilter.LAST_WEEK)
                listFilter.add(EnumTimeFilter.THIS_MONTH)
                listFilter.add(EnumTimeFilter.LAST_MONTH)
                listFilter.add(EnumTimeFilter.THIS_QUARTER)
                listFilter.add(EnumTimeFilter.LAST_QUARTER)
                listFilter.add(EnumTimeFilter.THIS_YEAR)
                listFilter.add(EnumTimeFilter.LAST_YEAR)
                listFilter.add(EnumTimeFilter.CUSTOM)
            } else {
                listFilter.add(EnumTimeFilter.LAST_7_DAYS)
                listFilter.add(EnumTimeFilter.LAST_30_DAYS)
                listFilter.add(EnumTimeFilter.THIS_WEEK)
                listFilter.add(EnumTimeFilter.THIS_MONTH)
                listFilter.add(EnumTimeFilter.THIS_YEAR)
                listFilter.add(EnumTimeFilter.CUSTOM)
            }
            //init rv
            rvAdapter = RvAdapter(listFilter, object : IDatetimeFilterCallback{
                override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                    try {
                        // The caller is notified before the sheet closes. If chooseFilter throws,
                        // dismiss is skipped and the sheet stays open.
                        mCallback.chooseFilter(enumTimeFilter)
                        dismiss()
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }

            })
            rvAdapter.mEnumTimeFilter = this.enumTimeFilter
            rvData.adapter = rvAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
    Inner Class
     */
    class RvAdapter(private val mList: ArrayList<EnumTimeFilter>, private val mCallback: IDatetimeFilterCallback) :
        RecyclerView.Adapter<DepartmentReportSettingBottomsheet.RvAdapter.Viewholder>() {
        /**
         * This is only a default; the sheet overwrites it right after building the adapter.
         */
        var mEnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: Viewholder, position: Int) {
            try {
                val item = mList[position]
                holder.binData(item, position)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
            return Viewholder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_time_filter, parent, false)
            )
        }

        /**
         * class view holder
         */
        inner class Viewholder(itemView: View) :
            BaseViewHolder<EnumTimeFilter>(itemView) {
            lateinit var tv: TextView
            lateinit var imgCheck: ImageView

            init {
                try {
                    itemView.setOnClickListener {
                        // The type check skips clicks on a row whose tag was never set by binData,
                        // so an unbound row does nothing.
                        if (itemView.tag is EnumTimeFilter){
                            mCallback.chooseFilter(itemView.tag as EnumTimeFilter)
                        }
                    }
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun findViewByID(itemView: View) {
                try {
                    tv = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tv)
                    imgCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.imgCheck)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun binData(entity: EnumTimeFilter, position: Int) {
                try {
                    // Holders are recycled across positions. Storing the bound option on the tag
                    // lets the click listener set in init report the option the row currently
                    // shows.
                    itemView.tag = entity
                    tv.text = context.getText(entity.title)
                    // Exactly one row gets a visible check: the one equal to mEnumTimeFilter.
                    // Every other row is set back to GONE, so a recycled row does not keep an old
                    // check mark.
                    if (mEnumTimeFilter == entity){
                        imgCheck.visibility = View.VISIBLE
                    }else{
                        imgCheck.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
        }
    }
    /*
    callback
     */
    interface IPopupCallback {
        fun chooseFilter(enumTimeFilter: EnumTimeFilter)
    }
    /**
     * This callback links the adapter to this sheet and is kept separate from IPopupCallback, so
     * the sheet can dismiss itself after forwarding the choice.
     */
    interface IDatetimeFilterCallback {
        fun chooseFilter(enumTimeFilter: EnumTimeFilter)
    }
}

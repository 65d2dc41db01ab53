/*
 * Shows a location custom field as a list of check-in/out entries plus an update-location action.
 * onCreateViewHolder inflates the row, and onBindViewHolder calls Holder.bindData. bindData parses
 * the field's JSON value into TaskValueEntity entries, sorts them newest first and gives them to a
 * fresh LocationCustomFieldAdapter. Lists of more than three entries collapse behind a view-more
 * link, and that state lives in item.isShowMore. The update button passes the item and the clicked
 * view to consumer only when MISACommon.checkFinishTaskSetting passes for taskDetail.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.item_custom_field_location.view.*


import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskValueEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.adapters.LocationCustomFieldAdapter

class CustomFieldLocationViewHolder : ItemViewBinder<CustomField, CustomFieldLocationViewHolder.Holder>() {
    /**
     * Receives the bound field and the tapped view; while it is null, update-location taps do
     * nothing.
     */
    var consumer: ((CustomField, view: View) -> Unit)? = null
    /**
     * Read when the update button is tapped, not when the row is bound, so a later assignment
     * still takes effect.
     */
    var taskDetail: TaskDetailEntity? = null

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(item: CustomField) {
            try {
                val listImage = arrayListOf<ImageView>()
                itemView.tvTitleLocation.text =
                    item.customFieldName ?: itemView.context.getString(R.string.work_location)
                itemView.tvTitleLocation.apply {
                    val params = (itemView.findViewById<TextView>(R.id.tvTitleLocation)
                        .layoutParams as LinearLayout.LayoutParams)
                    params.marginStart = 0
                    itemView.findViewById<TextView>(R.id.tvTitleLocation).layoutParams =
                        params
                }
                // A null customFieldValue leaves the list null, and the size checks below count
                // that as zero entries.
                var listCheckInOut = item.customFieldValue?.let {
                    val myListType = object : TypeToken<ArrayList<TaskValueEntity>>() {}.type
                    MISACommon.convertJsonToList<TaskValueEntity>(it, myListType)
                }
                listCheckInOut.let {
                    // The comparator takes its arguments in reverse order, so entries end up in
                    // descending time; e.g. times 1, 3, 2 become 3, 2, 1.
                    if (it?.size ?: 0 > 1) {
                        it?.let { it1 ->
                            it1.sortWith(
                                comparator = { o2, o1 -> compareValues(o1.time, o2.time) })
                        }
                    }
                }
                itemView.tvWorkDescription.text = item.description
                itemView.tvWorkDescription.gone()
                itemView.viewTop.gone()
                itemView.viewBottom.gone()
                itemView.avAvatarLocation.gone()
                // Shows the cached current user's avatar, not the author of any listed entry.
                itemView.avUpdateLocation.setAvatarFromId(MISACommon.cacheUser.userID)
                    .setTextAvatar(
                        MISACommon.cacheUser.fullName,
                        MISACommon.cacheUser.avatarColor
                    )
                itemView.rvLocation.layoutManager = LinearLayoutManager(itemView.context)
                itemView.rvLocation.setHasFixedSize(true)
                // A new adapter is made on every bind, so the expanded state is kept on item
                // rather than on the adapter.
                val locationCustomFieldAdapter =
                    LocationCustomFieldAdapter(itemView.context)
                locationCustomFieldAdapter.setNewData(listCheckInOut)
                // With more than three entries, a tap flips isShowMore, and once it is true the
                // link hides, so the link only expands; with three or fewer it forces false.
                itemView.tvViewMoreLocation.onClick {
                    // hiển thị tất cả
                    item.isShowMore =
                        if ((locationCustomFieldAdapter.getData()?.size
                                ?: 0) > 3
                        ) !(item.isShowMore
                            ?: false) else false
                    if (item.isShowMore == true) {
                        itemView.tvViewMoreLocation.gone()
                    }
                    locationCustomFieldAdapter.isShow = item.isShowMore ?: false
                    locationCustomFieldAdapter.notifyDataSetChanged()
                }
                // E.g. 5 entries with isShowMore unset show the link and a collapsed adapter; 3
                // entries show everything and hide the link.
                if (listCheckInOut?.size ?: 0 > 3) {

                    if (item.isShowMore == true) {
                        itemView.tvViewMoreLocation.gone()
                        locationCustomFieldAdapter.isShow = true
                    } else {
                        itemView.tvViewMoreLocation.visible()
                        locationCustomFieldAdapter.isShow = false
                    }
                } else {
                    locationCustomFieldAdapter.isShow = true
                    itemView.tvViewMoreLocation.gone()
                }
                itemView.rvLocation.adapter = locationCustomFieldAdapter
                // The bottom divider appears only when the adapter holds at least one entry.
                itemView.viewLineBottomCheckIn.visibility =
                    if (!locationCustomFieldAdapter.getData().isNullOrEmpty()) View.VISIBLE else View.GONE

            } catch (ex: Exception) {
                // An exception stops binding partway, so the row may keep values from its previous
                // item.
                MISACommon.handleException(ex)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.item_custom_field_location, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: CustomField) {
        try {
            holder.bindData(item)
            // cập nhật vị trí
            holder.itemView.tvUpdateLocation.onClick {
                // The listener is set again on every bind, so it captures the item currently
                // shown.
                if (MISACommon.checkFinishTaskSetting(taskDetail, holder.itemView.context)) {
                    consumer?.invoke(item, it)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}

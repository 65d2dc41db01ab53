/*
 * Lists the location entries of a task custom field. Each row shows a person's avatar and name and
 * the entry time, and a tap opens a map at the stored coordinates. Unless isShow is set, only the
 * first three entries are counted and shown. Each row's views are looked up in binData every time
 * it binds, and exceptions there go to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.tasks.TaskValueEntity
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.DateTimeUtil

class LocationCustomFieldAdapter(
    context: Context
) : BaseListAdapter<TaskValueEntity, LocationCustomFieldAdapter.LocationCustomFieldViewHolder>(context) {
    /**
     * When true every entry is counted; when false getItemCount caps the list at three.
     */
    var isShow: Boolean = false

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    /**
     * For example, 5 entries with isShow false give 3, and 2 entries give 2 either way.
     */
    override fun getItemCount(): Int {
        return if (isShow) {
            mData.size
        } else {
            if (mData.size <= 3) {
                mData.size
            } else {
                3
            }
        }
    }

    override fun onBindViewHolder(k: LocationCustomFieldViewHolder, i: Int) {
        try {
            k.binData(mData[i], i)
            // The bottom connector is hidden only on the last entry of mData, such as index 2 of 3
            // entries.
            k.itemView.findViewById<AppCompatImageView>(R.id.viewBottom).visibility =
                if (i == mData.size - 1) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): LocationCustomFieldViewHolder {
        return LocationCustomFieldViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_location_new_layout, viewGroup, false)
        )
    }

    class LocationCustomFieldViewHolder(itemView: View) :
        BaseViewHolder<TaskValueEntity>(itemView) {
        override fun binData(entity: TaskValueEntity, position: Int) {
            with(itemView) {
                try {
                    findViewById<TextView>(R.id.tvTitleLocation).text = entity.fullName
                    // A null time leaves the description empty; otherwise it shows hour:minute,
                    // then day/month/year.
                    findViewById<TextView>(R.id.tvWorkDescription).text =
                        entity.time?.let { DateTimeUtil.convertDateTime(it, "HH:mm - dd/MM/yyyy") }
                    setOnClickListener {
                        val latitude = entity.latitude?.toFloat()
                        val longitude = entity.longitude?.toFloat()
                        // The coordinates become Float, are written into a map query URI and are
                        // handed to an ACTION_VIEW intent for whichever app handles it.
                        val uri = "http://maps.google.com/maps?q=loc:$latitude,$longitude"
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(uri)
                        )
                        context?.startActivity(intent)
                    }

                    // The top connector is made visible on every row.
                    findViewById<AppCompatImageView>(R.id.viewTop).visible()
                    // The avatar image comes from userID, and fullName supplies the text avatar.
                    findViewById<AvatarView>(R.id.avAvatarLocation).setAvatarFromId(entity.userID)
                        .setTextAvatar(entity.fullName, null)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
        }

        /**
         * Left empty because binData finds its views on each bind.
         */
        override fun findViewByID(itemView: View) {}
    }
}

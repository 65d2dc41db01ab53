/*
 * Shows a list of notification settings, one row per entity, each with a label and a switch.
 * Turning the switch writes the new state into the entity and passes that entity to the optional
 * consumer. Tapping anywhere on the row flips the switch too, so it updates the entity and
 * notifies the consumer in the same way.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.adapters

import android.content.Context
import android.view.View
import kotlinx.android.synthetic.main.item_notification_setting.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.notification.NotificationSettingEntity

class NotificationSettingAdapter(ctx: Context, items: ArrayList<NotificationSettingEntity>?, private val consumer: ((NotificationSettingEntity?) -> Unit)?) :
    ExtRecyclerViewAdapter<NotificationSettingEntity, NotificationSettingAdapter.ViewHolder>(ctx, items) {

    override fun onBindContentViewHolder(holder: ViewHolder, item: NotificationSettingEntity?, position: Int) {
        holder.itemView.apply {
            tvSetting.text = item?.setting
            swActive.isChecked = item?.active == true
            // The entity is changed in place, so the list given to the constructor always holds
            // the current switch states.
            swActive.setOnCheckedChangeListener { buttonView, isChecked ->
                item?.active = isChecked
                consumer?.invoke(item)
            }

            setOnClickListener {
                MISACommon.disableView(it)
                // Flips based on the entity's stored state, not the switch. For example, active
                // true sets the switch to false, and that change fires the listener above.
                swActive.isChecked = item?.active != true
            }
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_notification_setting
    }

    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)
}

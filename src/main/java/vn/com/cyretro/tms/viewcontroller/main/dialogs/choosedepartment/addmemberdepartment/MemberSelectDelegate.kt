/*
 * Binds each selected Member into a MultiType list row with an avatar and a delete icon. Tapping
 * delete passes that member to deleteConsumer, which the list owner supplies. The icon is hidden
 * for the user cached in AppPreferences.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_member_select.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences

class MemberSelectDelegate(var deleteConsumer: (Member) -> Unit) :
    ItemViewBinder<Member, MemberSelectDelegate.Holder>() {

    override fun onBindViewHolder(holder: Holder, item: Member) {
        try {
            val itemView = holder.itemView
            // The click reads deleteConsumer only when tapped, so reassigning it also affects rows
            // already bound. Each bind replaces the listener, so a recycled row reports its new
            // item.
            itemView.ivDelete.onClick {
                deleteConsumer.invoke(item)
            }
            // The current user cannot be removed
            if (item.userID == AppPreferences.cacheUser.userID) {
                itemView.ivDelete.gone()
            } else {
                // Both branches are needed because holders are recycled. A row reused after
                // showing the current user would otherwise keep the icon hidden.
                itemView.ivDelete.visible()
            }
            // A random color is picked on every bind, so a row's avatar color can change when it
            // rebinds.
            itemView.ivAvatar.setTextAvatar(item.fullName, MISACommon.getRandomColor(itemView.context))
                .setAvatarFromId(item.userID)

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.item_member_select, parent, false))
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

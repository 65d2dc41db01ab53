/*
 * Binds Member items for a multitype list as compact avatar cells: the first six show the member's
 * avatar, the seventh shows how many members remain, and later ones show neither. Each cell's tap
 * passes its Member to clickItem. The Holder is a plain ViewHolder, and its views are reached
 * through the layout's synthetic references.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_member_department.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class MemberDepartmentDelegate(
    val clickItem:(item:Member)->Unit ) : ItemViewBinder<Member, MemberDepartmentDelegate.Holder>(){

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, item: Member) {
        try {
            val view = holder.itemView
            // Avatars for the first six positions, the remaining count at the seventh, nothing after
            when {
                holder.position <= 5 -> {
                    view.lnAvatar.visible()
                    view.cardCount.gone()
                    view.ivAvatar
                        .setAvatarFromId(item.userID)
                        .setTextAvatar(item.fullName, MISACommon.parseColor(item.avatarColor))
                }
                holder.position == 6 -> {
                    view.lnAvatar.gone()
                    view.cardCount.visible()
                    // With 10 members, adapterItems.size - 6 = 4, so the cell shows "+4", covering
                    // positions 6 through 9.
                    view.tvCount.text = "+${(adapterItems.size - 6)}"
                }
                else -> {
                    // Both views are hidden for positions past 6, because the count cell already
                    // accounts for those members.
                    view.lnAvatar.gone()
                    view.cardCount.gone()
                }
            }
            // The listener is attached at every position, so tapping the count cell reports the
            // member at position 6.
            view.onClick {
                clickItem.invoke(item)
            }
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.item_member_department,parent,false)
        return Holder(view)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

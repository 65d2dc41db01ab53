/*
 * Shows project members as rows of a mention popup and reports the member a user taps.
 * getItemViewType reads each Member's type, onCreateViewHolder inflates item_popup_mention into a
 * ChooseImplementerVH, and onBindViewHolder hands the row to onBindContentViewHolder, which fills
 * it through bindData and attaches the tap handler. selectMember is a public var read only when a
 * row is tapped, so it can be set or replaced after construction. Exceptions in each of these
 * steps go to MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments.mentionpopup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.android.synthetic.main.item_popup_mention.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheetAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.member.EMemberType
import vn.com.cyretro.tms.entity.project.member.Member

class MentionAdapter
    (context: Context, var selectMember: ((member: Member) -> Unit)? = null) :
    ExtRecyclerViewAdapter<Member, ExtRecyclerViewHolder>(context) {
    /**
     * Hàm xử lý kiểu hiển thị của item
     */
    override fun getItemViewType(position: Int): Int {
        // A null item falls back to MEMBER_NOTHING's code, so it is never treated as a bindable
        // member row.
        return getItem(position)?.type ?: EMemberType.MEMBER_NOTHING.code
    }

    /**
     * Override hàm get ID của layout content theo cơ chế diệu hiển thị khác nhau của item.
     */
    override fun getLayoutContentId(): Int {
        // The rows here come from onCreateViewHolder, which inflates item_popup_mention itself for
        // every viewType.
        return 0
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ExtRecyclerViewHolder {
        // Returns a text-only holder from BaseBottomSheetAdapter, while the holders built in
        // onCreateViewHolder are ChooseImplementerVH.
        return BaseBottomSheetAdapter.OnlyTextVH(view)
    }

    override fun onBindContentViewHolder(holder: ExtRecyclerViewHolder, data: Member?, position: Int) {
        if (data != null) {
            try {
                // Only MEMBER_ITEM rows are filled and made clickable; other types and null data
                // are left as inflated.
                if(getItemViewType(position) == EMemberType.MEMBER_ITEM.code) {
                    (holder as? ChooseImplementerVH)?.bindData(data)
                    holder.itemView.setOnClickListener {
                        // The tap marks the Member itself as selected before the callback runs;
                        // with no callback set, only the flag changes.
                        data.isSelect = true
                        selectMember?.invoke(data)
                    }
                }
            }catch (e:Exception){
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Sự kiện bind view
     */
    override fun onBindViewHolder(holder: ExtRecyclerViewHolder, position: Int) {
        try {
            val item = getItem(position)
            if(getItemViewType(position) == EMemberType.MEMBER_ITEM.code) {
                // Both branches cast to ChooseImplementerVH and delegate alike; a holder of
                // another class throws ClassCastException, which is caught below.
                onBindContentViewHolder(holder as ChooseImplementerVH, item, position)
            }
            else{
                onBindContentViewHolder(holder as ChooseImplementerVH, item, position)
            }
        }catch (e:Exception){
            MISACommon.handleException(e)
        }

    }


    /**
     * Hàm tạo view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtRecyclerViewHolder {
        try {
         // Every viewType ends with a ChooseImplementerVH; if the MEMBER_ITEM inflation throws,
         // the error is handled and inflation is tried again below.
         if(viewType == EMemberType.MEMBER_ITEM.code) {
              return ChooseImplementerVH(layoutInflater.inflate(R.layout.item_popup_mention, parent, false))
          }
        }catch (e:Exception){
            MISACommon.handleException(e)
        }
        return ChooseImplementerVH(layoutInflater.inflate(R.layout.item_popup_mention, parent, false))
    }



    class ChooseImplementerVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        lateinit var tvJobPosition : TextView



        /**
         *  bind dữ liệu lên view
         */
        @SuppressLint("SetTextI18n")
        fun bindData(entity: Member) {
            try {
                with(itemView) {
                    // For this fixed id the avatar shows the drawable in iconID, and a null iconID
                    // makes the !! throw into the catch below; other members get a text avatar
                    // coloured from userID and avatarColor, then an image looked up by userID.
                    if (entity.userID == "00000000-0000-0000-0000-000000000000") {
                        avAvatar.setImageResource(entity.iconID!!)

                        tvContent.setTypeface(tvContent.typeface, Typeface.BOLD)
                    } else {
                        avAvatar.setTextAvatar(
                            entity.fullName,
                            MISACommon.getUserAvatarColor(
                                Member(
                                    userID = entity.userID,
                                    avatarColor = entity.avatarColor
                                ),
                                context
                            )
                        )
                            .setAvatarFromId(entity.userID)
                        tvContent.setTypeface(tvContent.typeface, Typeface.BOLD)
                    }
                    // A null name shows as empty text; the name is trimmed before display.
                    tvContent.text = entity.fullName?.trim() ?: ""
                    // An email row that is null or empty is hidden, and its text is still reset to
                    // the email or "" so a reused row shows no stale value.
                    tvEmail.visibility =
                        if (entity.email.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvEmail.text = entity.email ?: ""

                    // The job position follows the same hide-when-empty rule as the email.
                    tvJobPosition.visibility =
                        if (entity.jobPositionName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvJobPosition.text = entity.jobPositionName ?: ""

                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }


    }

}

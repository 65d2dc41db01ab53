/*
 * Renders each TaskApprovalUser as a log row with an avatar, an optional comment, a time-ago label
 * and an action sentence. The sentence is built from spans: the bold full name, a template string,
 * then the action. A creation entry uses plain creation text and the created date. Any other entry
 * uses the modified date and an uppercase accept or reject word, in bold and coloured green or
 * red.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.utils.DateTimeUtil

class ApprovalLogAdapter(ctx: Context,
                         its: ArrayList<TaskApprovalUser>?,
                         private val consumer: ((TaskApprovalUser) -> Unit)?
) : ExtRecyclerViewAdapter<TaskApprovalUser, ApprovalLogAdapter.ViewHolder>(ctx, its)
{
    override fun getLayoutContentId(): Int {
        return R.layout.item_task_approval_log
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindContentViewHolder(holder: ViewHolder, data: TaskApprovalUser?, position: Int) {
        holder.itemView.apply {
            // The avatar falls back to the name's text on a colour derived from the user id, then
            // tries to load the picture for that id.
            findViewById<AvatarView>(R.id.avAvatar)
                    .setTextAvatar(data?.fullName, MISACommon.getUserAvatarColor(Member(userID = data?.userID), context))
                    .setAvatarFromId(data?.userID)
            findViewById<TextView>(R.id.tvComment).text = data?.comment
            // TextView turns null text into an empty string, so a null or empty comment hides the
            // view entirely.
            findViewById<TextView>(R.id.tvComment).visibility =
                    if(findViewById<TextView>(R.id.tvComment).text.isNotEmpty()) View.VISIBLE
                    else View.GONE
            val unicodeLabel = SpannableStringBuilder()
            // The builder is still empty here, so the bold span starts at 0 and covers exactly the
            // appended name.
            val fullName = unicodeLabel.length
            unicodeLabel.append(data?.fullName ?: "")
            unicodeLabel.setSpan(
                StyleSpan(Typeface.BOLD),
                fullName,
                unicodeLabel.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // append returns the same builder, so template and unicodeLabel are one object holding
            // the name plus the template text.
            val template = unicodeLabel.append(" ")
                    .append(context.getString(R.string.approval_log_template))
                    .append(" ")
            val action = SpannableStringBuilder()
            // Creation entries get no bold or colour span, only the plain action text.
            if(data?.isCreate == true) {
                action.append(context.getString(R.string.action_create_approval))
                // The null check on isCreate lets data be used here without a safe call.
                findViewById<TextView>(R.id.tvLogTime).text = DateTimeUtil.getTimeAgoLabel(context,data.createdDate)
            }
            else {
                findViewById<TextView>(R.id.tvLogTime).text = DateTimeUtil.getTimeAgoLabel(context,data?.modifiedDate)
                val actionName = action.length
                // Only status 1 counts as accepted; any other status, including null, is shown as
                // a rejection.
                val accept = data?.status == 1
                val actionString = context.getString(if(accept)
                    R.string.accept_approval else R.string.reject_approval
                ).toUpperCase()
                action.append(actionString)
                action.setSpan(StyleSpan(Typeface.BOLD), actionName, action.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // action was empty before this branch, so the colour span covers the same range as
                // the bold span, i.e. the whole word. For example, status 1 gives the accept text
                // in bold green.
                action.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, if(accept) R.color.colorPrimaryGreen else R.color.colorPrimaryRed)), 0, action.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Appending a Spanned keeps its spans, so the bold name and the coloured action both
            // survive in the final text.
            findViewById<TextView>(R.id.tvAction).text = template.append(action)
        }
    }

    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)
}

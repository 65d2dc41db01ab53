/*
 * Renders one deadline-delay history entry in a MultiType list: who changed the date, the old and
 * new dates, when it happened, and the optional reason. The binder only inflates the row layout
 * and delegates to Holder.binData with the adapter position. binData builds an HTML fragment and
 * fills the text views and the avatar. Exceptions from binding go to MISACommon.handleException
 * rather than propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chinalwb.are.android.inner.Html
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_history_delay.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDelayHistoryEntity
import vn.com.cyretro.tms.extension.toDate

class ReasonHistoryViewHolder : ItemViewBinder<TaskDelayHistoryEntity, ReasonHistoryViewHolder.Holder>(){
    override fun onBindViewHolder(holder: Holder, item: TaskDelayHistoryEntity) {
        try {
            holder.binData(item,holder.adapterPosition)
        }catch (e : java.lang.Exception){
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val inflate = inflater.inflate(R.layout.item_history_delay,parent,false)
        return Holder(inflate)
    }


    class Holder : BaseViewHolder<TaskDelayHistoryEntity>{
        constructor(itemView: View) : super(itemView)

        override fun binData(entity: TaskDelayHistoryEntity, position: Int) {
            try {
                itemView.apply {
                    val content = StringBuilder()
                    // The name is wrapped in bold tags and followed by a space, so it renders bold
                    // ahead of the localized phrase.
                    content.append("<b>"+entity.fullName+"</b> ")
                    content.append(context.getString(R.string.history_delay_log))
                    // With no old date, only the new date follows the phrase, in bold. Otherwise
                    // the old date appears bold and struck through, then the new date in bold.
                    if (entity.oldDateTime.isNullOrEmpty()){
                        // If newDateTime is null, the safe call gives null and string
                        // concatenation inserts the text "null".
                        content.append(" <b>"+entity.newDateTime?.toDate("dd/MM/yyyy")+"</b>")
                    }else{
                        content.append(" <strike><b>"+entity.oldDateTime?.toDate("dd/MM/yyyy")+"</b></strike>")
                        content.append(" <b>"+entity.newDateTime?.toDate("dd/MM/yyyy")+"</b>")
                    }
                    // Html here comes from the rich-text editor library, whose fromHtml turns the
                    // assembled tags into styled text for tvContent.
                    tvContent.text = Html.fromHtml(content.toString())
                    tvTime.text = entity.createdDate?.toDate("dd/MM/yyyy HH:mm")
                    // The reason is formatted into the string resource even when it is null or
                    // empty; the next line hides the view in that case.
                    tvReason.text = context.getString(R.string.reason_history_delay,entity.reason)
                    tvReason.visibility = if (!entity.reason.isNullOrEmpty()) View.VISIBLE else View.GONE
                    // Sets a text avatar from fullName with a colour from
                    // MISACommon.getRandomColor, then chains setAvatarFromId with userID on the
                    // same view.
                    avAvatar.setTextAvatar(entity.fullName, MISACommon.getRandomColor(context))
                        .setAvatarFromId(entity.userID)
                }


            }catch (e : java.lang.Exception){
                MISACommon.handleException(e)
            }
        }

        override fun findViewByID(itemView: View) {
        }

    }
}

/*
 * Shows the people who reacted to a post as a vertical list, each row with a reaction icon, the
 * person's name and an avatar. newInstance filters the given reactions and stores them as JSON in
 * the fragment arguments. The lazy list property parses that JSON back on first use. onViewCreated
 * then sets up the RecyclerView with the nested adapter, which binds one PostLikeEntity per row.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.tasks.EModeReaction
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity

class ReactionListFragment : Fragment() {
    /**
     * Parsed once from the "list" argument on first access. requireArguments throws if the
     * fragment has no arguments, so instances should come from newInstance.
     */
    val list: ArrayList<PostLikeEntity> by lazy { MISACommon.convertJsonToList<PostLikeEntity>(requireArguments().getString("list")) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_reaction_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initRcv()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo recyclerview
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initRcv() {
        try {
            view!!.findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The callback passed here is empty, so tapping an avatar only runs
            // MISACommon.disableView and triggers nothing else.
            view!!.findViewById<RecyclerView>(R.id.rvData).adapter = ReactionListAdapter(list) {}
            // Asks the parent not to intercept touches so an enclosing scrollable container does
            // not take the gesture. The event is still handed to the RecyclerView itself, and
            // returning true marks it as consumed.
            view!!.findViewById<RecyclerView>(R.id.rvData)?.setOnTouchListener { v, event ->
                v.getParent().requestDisallowInterceptTouchEvent(true)
                v.onTouchEvent(event)
                true
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * consumer is optional; when it is null, avatar taps invoke nothing.
     */
    class ReactionListAdapter(private val list: ArrayList<PostLikeEntity>, private val consumer: ((PostLikeEntity)->Unit)? = null) :
        RecyclerView.Adapter<ReactionListAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_reation_person, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Picks the icon from the numeric reactionType. A value matching none of the four
            // listed types sets no image in this branch.
            when (list[position].reactionType) {
                EReactionType.LIKE.value -> {
                    holder.itemView.findViewById<ImageView>(R.id.icReaction)
                        .setImageResource(R.drawable.ic_like_reaction)
                }
                EReactionType.LOVE.value -> {
                    holder.itemView.findViewById<ImageView>(R.id.icReaction)
                        .setImageResource(R.drawable.ic_love)
                }
                EReactionType.HAHA.value -> {
                    holder.itemView.findViewById<ImageView>(R.id.icReaction)
                        .setImageResource(R.drawable.ic_haha)
                }
                EReactionType.WOW.value -> {
                    holder.itemView.findViewById<ImageView>(R.id.icReaction)
                        .setImageResource(R.drawable.ic_wow)
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv).text = list[position].fullName
            holder.itemView.findViewById<AvatarView>(R.id.avatar).setAvatarFromId(list[position].userID)
                .setTextAvatar(
                    list[position].fullName,
                    MISACommon.getRandomColor(TMSApplication.mInstance)
                )
            // The listener uses the position captured during this bind. disableView runs on the
            // tapped avatar before the entity at that position is passed to consumer.
            holder.itemView.findViewById<AvatarView>(R.id.avatar).setOnClickListener {
                MISACommon.disableView(it)
                consumer?.invoke(list[position])
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object {
        fun newInstance(list : ArrayList<PostLikeEntity>) =
            ReactionListFragment().apply {
                // Filtered entries go into a new ArrayList, so the caller's list is not changed.
                arguments = Bundle().apply { putString("list", MISACommon.convertObjectToJson(ArrayList<PostLikeEntity>().apply {
                    list.forEach {
                        // An entry is kept only if it has a reactionType and its mode is not
                        // DELETE. For example, an entry with a reaction and mode DELETE is
                        // dropped, while one with mode null is kept.
                        if (it.reactionType != null && (it.mode == null || it.mode != EModeReaction.DELETE.value))
                            add(it)
                    }
                })) }
            }
    }
}

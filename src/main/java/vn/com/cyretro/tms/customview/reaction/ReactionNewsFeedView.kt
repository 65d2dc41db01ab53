/*
 * Shows up to three reaction icons for a news-feed post, ordered by how often each type occurs,
 * with no user-specific state. initView binds the four child views once at construction. setData
 * then counts the list into four reusable CountObject counters, sorts the shared listCount, and
 * picks how many icons to show from the sorted counts. Exceptions in either step are passed to
 * MISACommon.handleException rather than thrown.
 */
package vn.com.cyretro.tms.customview.reaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity

class ReactionNewsFeedView : LinearLayout {

    lateinit var tvCount: TextView
    lateinit var ivAction1: AppCompatImageView
    lateinit var ivAction2: AppCompatImageView
    lateinit var ivAction3: AppCompatImageView
    /**
     * These are the same objects held by listCount; assigning a new CountObject to one of these
     * vars would detach it from the list, and its counts would no longer reach the icons.
     */
    var likeCount = CountObject(EReactionType.LIKE.value, 0)
    var loveCount = CountObject(EReactionType.LOVE.value, 0)
    var hahaCount = CountObject(EReactionType.HAHA.value, 0)
    var wowCount = CountObject(EReactionType.WOW.value, 0)
    val listCount = arrayListOf(likeCount, loveCount, hahaCount, wowCount)

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        try {
            // Attached directly to this layout, so the returned view is this view and the lookups
            // below search its children.
            val view = LayoutInflater.from(context).inflate(R.layout.view_reaction_news_feed, this, true)

            tvCount = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvCount)
            ivAction1 = view.findViewById(R.id.ivAction1)
            ivAction2 = view.findViewById(R.id.ivAction2)
            ivAction3 = view.findViewById(R.id.ivAction3)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Maps a reaction type to its drawable; a type outside the four known values leaves the image
     * unchanged.
     */
    private fun setImage(view: AppCompatImageView, type: Int) {
        when {
            type == EReactionType.LIKE.value -> {
                view.setImageResource(R.drawable.ic_like_reaction)
            }
            type == EReactionType.LOVE.value -> {
                view.setImageResource(R.drawable.ic_love)
            }
            type == EReactionType.HAHA.value -> {
                view.setImageResource(R.drawable.ic_haha)
            }
            type == EReactionType.WOW.value -> {
                view.setImageResource(R.drawable.ic_wow)
            }
        }
    }

    fun setData(listLike: ArrayList<PostLikeEntity>) {
        try {
            // reset count
            likeCount.count = 0
            loveCount.count = 0
            hahaCount.count = 0
            wowCount.count = 0
            // count reactions by type
            listLike.forEach { postLike ->
                if (postLike.reactionType != null) {
                    when (postLike.reactionType) {
                        EReactionType.LIKE.value -> {
                            likeCount.count++
                        }
                        EReactionType.LOVE.value -> {
                            loveCount.count++
                        }
                        EReactionType.HAHA.value -> {
                            hahaCount.count++
                        }
                        EReactionType.WOW.value -> {
                            wowCount.count++
                        }
                    }
                }
            }
            // sort list
            listCount.sortByDescending { it.count }
            // Since the list is sorted, a non-zero third count means the first two are non-zero,
            // so all three icons are shown; otherwise the second count decides between two icons
            // and one.
            if (listCount[2].count > 0) {
                ivAction3.visibility = View.VISIBLE
                setImage(ivAction3, listCount[2].type)
                ivAction2.visibility = View.VISIBLE
                setImage(ivAction2, listCount[1].type)
                ivAction1.visibility = View.VISIBLE
                setImage(ivAction1, listCount[0].type)
            } else if (listCount[1].count > 0) {
                ivAction3.visibility = View.GONE
                ivAction2.visibility = View.VISIBLE
                setImage(ivAction2, listCount[1].type)
                ivAction1.visibility = View.VISIBLE
                setImage(ivAction1, listCount[0].type)
            } else {
                // Also reached when every count is 0, for example with an empty list, so the first
                // icon still shows whichever type happens to be first in listCount.
                ivAction3.visibility = View.GONE
                ivAction2.visibility = View.GONE
                ivAction1.visibility = View.VISIBLE
                setImage(ivAction1, listCount[0].type)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Used by both reaction views. type holds an EReactionType value, and count is changed in
     * place during counting. icon is a drawable used only by ReactionDisplayView, which falls back
     * to the like icon when it is null.
     */
    data class CountObject(var type: Int, var count: Int, var icon: Int? = null)
}

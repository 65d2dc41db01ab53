/*
 * Shows a compact reaction summary for a post. setViews counts a list's reactions by type, reports
 * the current user's own reaction through an optional callback, then shows icons for the
 * up-to-three most frequent types with the total. The four counters are created once and reset on
 * each call. listCount holds those same objects, so sorting it reorders the display without losing
 * which counter is which. The view's own visibility is changed only when isSetVisible is true.
 */
package vn.com.cyretro.tms.customview.reaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.item_reactions.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

class ReactionDisplayView : RelativeLayout {

    private var likeCount = ReactionNewsFeedView.CountObject(EReactionType.LIKE.value, 0, R.drawable.ic_like_reaction)
    private var loveCount = ReactionNewsFeedView.CountObject(EReactionType.LOVE.value, 0, R.drawable.ic_love)
    private var hahaCount = ReactionNewsFeedView.CountObject(EReactionType.HAHA.value, 0, R.drawable.ic_haha)
    private var wowCount = ReactionNewsFeedView.CountObject(EReactionType.WOW.value, 0, R.drawable.ic_wow)
    /**
     * Holds the same objects as the four fields above, so increments made through the fields are
     * seen here; each setViews call reorders this list in place.
     */
    private val listCount = arrayListOf(likeCount, loveCount, hahaCount, wowCount)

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
        // Inflated without attaching and then added, so the layout becomes a single child of this
        // RelativeLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.item_reactions, this, false))
    }

    fun setViews(
        user: User? = null,
        listReaction: ArrayList<PostLikeEntity>,
        isSetVisible: Boolean = false,
        setReactionTextComplete: ((Int?) -> Unit)? = null
    ) {
        // reset count
        likeCount.count = 0
        loveCount.count = 0
        hahaCount.count = 0
        wowCount.count = 0
        // find the user's own reaction and count reactions by type
        var currentReaction: Int? = null
        listReaction.forEach { postLike ->
            if (!user?.userID.isNullOrBlank() && user?.userID.equals(postLike.userID) && postLike.reactionType != null) {
                currentReaction = postLike.reactionType
            }
            if (postLike.reactionType != null) {
                // Types other than the four known values are skipped, so they count toward neither
                // an icon nor the total.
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
        // Called before sorting, and even when no reaction was found, in which case it receives
        // null.
        setReactionTextComplete?.invoke(currentReaction)
        // Highest count first; the sort is stable, so tied types keep their current order, which
        // after earlier calls may no longer be like, love, haha, wow.
        listCount.sortByDescending { it.count }
        // count sum
        var sum = 0
        listCount.forEach {
            sum += it.count
        }
        if (sum == 0) { // no reactions: hide the view
            if (isSetVisible)
                visibility = View.GONE
        } else {

            if (isSetVisible)
                visibility = View.VISIBLE
            if (listCount[0].count <= 0) {
                if (isSetVisible)
                    visibility = View.GONE
                return
            }
            ivReaction1.visible()
            ivReaction1.setImageResource(listCount[0].icon ?: R.drawable.ic_like_reaction)
            // Because the list is sorted, a zero second count means the third is zero too, so both
            // later icons are hidden. Example: like 3, love 1, others 0 gives the like and love
            // icons, no third icon, and the text 4.
            if (listCount[1].count > 0) {
                ivReaction2.visible()
                ivReaction2.setImageResource(listCount[1].icon ?: R.drawable.ic_like_reaction)
            } else {
                ivReaction2.gone()
                ivReaction3.gone()
            }
            if (listCount[2].count > 0) {
                ivReaction3.visible()
                ivReaction3.setImageResource(listCount[2].icon ?: R.drawable.ic_like_reaction)
            } else {
                ivReaction3.gone()
            }
            // set text
            tvReactionCount.text = "$sum"
        }
    }
}

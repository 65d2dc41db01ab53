package vn.com.cyretro.tms.customview.reaction

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.tasks.EReactionType

/**
 * Một cảm xúc có thể chọn: loại (EReactionType.value) và icon
 */
class Emotion(
    val type: Int,
    val iconRes: Int
) {
    /**
     * Each call builds new Emotion objects, so instances are not shared between calls or screens.
     */
    companion object {
        /**
         * Các cảm xúc theo thứ tự hiển thị trong [ReactionPopup]
         */
        fun all(): List<Emotion> = listOf(
            Emotion(EReactionType.LIKE.value, R.drawable.ic_like_reaction),
            Emotion(EReactionType.LOVE.value, R.drawable.ic_love),
            Emotion(EReactionType.HAHA.value, R.drawable.ic_haha),
            Emotion(EReactionType.WOW.value, R.drawable.ic_wow)
        )
    }
}

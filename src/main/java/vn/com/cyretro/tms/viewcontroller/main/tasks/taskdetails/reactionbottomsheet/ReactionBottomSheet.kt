/*
 * Shows who reacted to a post in a bottom sheet, with an "all" page followed by one page per
 * reaction type that has entries. The reaction list given to the constructor is stored as JSON in
 * the fragment arguments and parsed back on first use. initView runs the steps in order: initData
 * filters and groups the entries, initViewpager builds one ReactionListFragment page per group,
 * and initTablayout binds the tabs and sets their icons. A page-change listener then recolors the
 * tab indicator and tab text to match the selected reaction.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.dialog_reaction.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.EModeReaction
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity

class ReactionBottomSheet(
        postLikes: ArrayList<PostLikeEntity>? = null)
    : BaseBottomSheetDialogFragment() {
    /**
     * The list is kept as a JSON string under the "postLikes" key. A null list is serialized too,
     * as whatever convertObjectToJson returns for null.
     */
    init { arguments = Bundle().apply { putString("postLikes", MISACommon.convertObjectToJson(postLikes)) } }
    /**
     * Parsed lazily. The first read happens in initData, after the constructor has already set the
     * arguments.
     */
    private val postLikes: ArrayList<PostLikeEntity> by lazy { MISACommon.convertJsonToList<PostLikeEntity>(requireArguments().getString("postLikes")) }

    /**
     * Groups filled by initData. allCount holds every kept entry, including types that match none
     * of the four groups.
     */
    private var likeCount: ArrayList<PostLikeEntity> = ArrayList()
    private var loveCount: ArrayList<PostLikeEntity> = ArrayList()
    private var hahaCount: ArrayList<PostLikeEntity> = ArrayList()
    private var wowCount: ArrayList<PostLikeEntity> = ArrayList()
    private var allCount: ArrayList<PostLikeEntity> = ArrayList()
    /**
     * Holds only the non-empty groups, largest first. Its order sets the page order, the tab icons
     * and the tab colors, and entry i belongs to tab i + 1.
     */
    val listAllSorted = ArrayList<ArrayList<PostLikeEntity>>()
    /**
     * Assigned in initViewpager before anything else reads it.
     */
    lateinit var viewpagerAdapter: ReactionPagerAdapter

    /**
     * Applies the same filter as initData to the same list, so it is true exactly when allCount
     * ends up non-empty.
     */
    private fun haveLike():Boolean {
        for(mLike in postLikes!!) {
            if (mLike.reactionType != null && (mLike.mode == null || mLike.mode != EModeReaction.DELETE.value)) {
                return true
            }
        }
        return false
    }
    /**
     * set up layout
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_reaction
    }

    /**
     * This func used to init data list user like, love, smile,...
     */
    private fun initData() {
        try {
            postLikes?.let {
                for (like in postLikes) {
                    // An entry is kept when it has a reaction type and its mode is null or
                    // anything but DELETE. Example: LIKE, LIKE, LOVE, HAHA in DELETE mode and one
                    // entry with a null type give allCount 3, likeCount 2 and loveCount 1.
                    if (like.reactionType != null && (like.mode == null || like.mode != EModeReaction.DELETE.value)) {
                        allCount.add(like)
                        when (like.reactionType) {
                            EReactionType.LIKE.value -> likeCount.add(like)
                            EReactionType.LOVE.value -> loveCount.add(like)
                            EReactionType.HAHA.value -> hahaCount.add(like)
                            EReactionType.WOW.value -> wowCount.add(like)
                        }
                    }
                }
            }
            // Only non-empty groups are added, so every list here has an element 0, which
            // initTablayout and the page listener read.
            if (likeCount.size > 0) listAllSorted.add(likeCount)
            if (loveCount.size > 0) listAllSorted.add(loveCount)
            if (hahaCount.size > 0) listAllSorted.add(hahaCount)
            if (wowCount.size > 0) listAllSorted.add(wowCount)

            //--sort-desc
            if (listAllSorted.size > 1) {
                // sortByDescending is stable, so groups of equal size keep the LIKE, LOVE, HAHA,
                // WOW order. Example: like 1, love 3, wow 1 becomes love, like, wow.
                listAllSorted.sortByDescending { itemList -> itemList.size }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, and onCreate comes before that.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogNormal)
    }
    /**
     * This func used to init tab layout
     */
    private fun initTablayout() {
        try {
            // Tabs are created from the adapter's page titles, so this must run after
            // initViewpager. With no adapter there are no tabs, getTabAt returns null and the safe
            // calls skip the icons.
            tabLayout.setupWithViewPager(viewpager)
            var index = 0
            for (item in listAllSorted) {
                // Only the icon is set, and the count title from the adapter stays on the tab. Tab
                // 0, the "all" tab, gets no icon.
                when (item[0].reactionType) {
                    EReactionType.LIKE.value -> tabLayout.getTabAt(getIndex(index))?.setIcon(R.drawable.ic_like_reaction)
                    EReactionType.LOVE.value -> tabLayout.getTabAt(getIndex(index))?.setIcon(R.drawable.ic_love)
                    EReactionType.HAHA.value -> tabLayout.getTabAt(getIndex(index))?.setIcon(R.drawable.ic_haha)
                    EReactionType.WOW.value -> tabLayout.getTabAt(getIndex(index))?.setIcon(R.drawable.ic_wow)
                }
                index++
            }
            context?.let {
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(it, R.color.likeActiveColor))
            }
            // These starting colors match slot 0 of the lists built in onPageSelected, which is
            // the "all" page.
            tabLayout.setTabTextColors(ContextCompat.getColorStateList(mActivity, R.color.like_text_color_selector))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // Tab 0 is the "all" tab, so reaction tabs start at 1
    fun getIndex(index: Int):Int {
        return  index + 1
    }

    /**
     * This func used to init view pager
     */
    private fun initViewpager() {
        try {
                viewpagerAdapter = childFragmentManager.let { ReactionPagerAdapter(it) }
                // With no kept reactions the adapter is never attached, so the pager stays empty.
                if (haveLike()) {
                    // The first page lists every kept entry, with its title formatted from the
                    // total count.
                    viewpagerAdapter.addFragment(ReactionListFragment.newInstance(allCount), String.format(getString(R.string.all_post_like_count), allCount.size))
                    // Pages are added in listAllSorted order, each titled with its group size, so
                    // page i + 1 matches listAllSorted[i].
                    for (item in listAllSorted) {
                        if (item.size > 0) {
                            when (item[0].reactionType) {
                                EReactionType.LIKE.value -> {
                                    if (likeCount.size > 0) {
                                        viewpagerAdapter.addFragment(ReactionListFragment.newInstance(likeCount), likeCount.size.toString())
                                    }
                                }
                                EReactionType.LOVE.value -> {
                                    if (loveCount.size > 0) {
                                        viewpagerAdapter.addFragment(ReactionListFragment.newInstance(loveCount), loveCount.size.toString())
                                    }
                                }
                                EReactionType.HAHA.value -> {
                                    if (hahaCount.size > 0) {
                                        viewpagerAdapter.addFragment(ReactionListFragment.newInstance(hahaCount), hahaCount.size.toString())
                                    }
                                }
                                EReactionType.WOW.value -> {
                                    if (wowCount.size > 0) {
                                        viewpagerAdapter.addFragment(ReactionListFragment.newInstance(wowCount), wowCount.size.toString())
                                    }
                                }
                            }
                        }
                    }
                    viewpager.adapter = viewpagerAdapter
                }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * This func used to check total like has diff value type like
     */
    fun multiLikeType(data: ArrayList<PostLikeEntity>) :Boolean {
        try {
            val firstItemType = data[0].reactionType
            for (item in data) {
                if (item.reactionType != firstItemType) {
                    return true
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        return false
    }

    override fun initView(rootView: View) {
        try {
            // The order matters: the groups must exist before the pages are built, and the pages
            // must exist before the tabs are bound.
            initData()
            initViewpager()
            initTablayout()
            viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Slot 0 of both lists is for the "all" page and uses the like colors. After that
                // there is one slot per listAllSorted entry, so each index lines up with a page
                // index. Example: love then like gives page 1 the red colors and page 2 the like
                // colors. HAHA and WOW share the yellow indicator and the wow text selector.
                override fun onPageSelected(index: Int) {
                    val listColorTabIndicator = ArrayList<Int>()
                    val listColorTextTab = ArrayList<Int>()
                    listColorTextTab.add(R.color.like_text_color_selector)
                    listColorTabIndicator.add(R.color.likeActiveColor)
                    for (item in listAllSorted) {
                        if (item.size > 0) {
                            when (item[0].reactionType) {
                                EReactionType.LIKE.value -> {
                                    listColorTabIndicator.add(R.color.likeActiveColor)
                                    listColorTextTab.add(R.color.like_text_color_selector)
                                }
                                EReactionType.LOVE.value -> {
                                    listColorTabIndicator.add(R.color.redTag)
                                    listColorTextTab.add(R.color.love_text_color_selector)
                                }
                                EReactionType.HAHA.value -> {
                                    listColorTabIndicator.add(R.color.colorPrimaryYellow)
                                    listColorTextTab.add(R.color.wow_text_color_selector)
                                }
                                EReactionType.WOW.value -> {
                                    listColorTabIndicator.add(R.color.colorPrimaryYellow)
                                    listColorTextTab.add(R.color.wow_text_color_selector)
                                }
                            }
                        }
                    }
                    // The indicator color is skipped when the fragment has no context. The text
                    // colors use mActivity instead.
                    context?.let {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(it, listColorTabIndicator[index]))
                    }
                    tabLayout.setTabTextColors(ContextCompat.getColorStateList(mActivity, listColorTextTab[index]))

                }

            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}

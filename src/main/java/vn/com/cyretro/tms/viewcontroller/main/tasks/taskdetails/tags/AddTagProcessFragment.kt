/*
 * Screen for choosing tags for a task. The presenter loads every tag or a search result and
 * reports each change through changeTagSuccess. Unselected tags show as rows in a RecyclerView,
 * and selected tags show as chip views in a FlexboxLayout. The listTag field gathers the tags that
 * become chips, and the toolbar's Save action passes it to the consumer given to newInstance and
 * then goes back. initView must run before the presenter reports anything, because it creates the
 * adapter and wires the views that changeTagSuccess uses.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.customview.searchviews.SearchView
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.eventbus.AddTagEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters.ItemAddTagSelected
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters.TagUnSelectAdapter

class AddTagProcessFragment : BaseFragment<AddTagPresenter>(), IAddTagView {
    /**
     * Tags handed to the Save callback. addTag adds a tag only if equals finds no match, and
     * removeTag drops it. The chip views in flTag are tracked separately from this list.
     */
    private val listTag = arrayListOf<TaskTagEntity>()
    private lateinit var unSelectAdapter: TagUnSelectAdapter
    /**
     * Receives listTag when Save is tapped. If it is null, Save only navigates back.
     */
    private var consumer: ((ArrayList<TaskTagEntity>)->Unit)? = null

    companion object {
        /**
         * The only place the consumer is set, so a fragment built with the plain constructor never
         * reports its selection.
         */
        fun newInstance(
            consumer: ((ArrayList<TaskTagEntity>)->Unit)? = null
        ): AddTagProcessFragment {
            val f = AddTagProcessFragment()
            f.consumer = consumer
            return f
        }
    }

    /**
     * Presenter callback after a load, select or unselect. It first shows or hides the chip row
     * and divider from selectedTags, then refreshes the unselected list, then updates the empty
     * state, and last changes the chips.
     */
    @SuppressLint("SetTextI18n")
    override fun changeTagSuccess(isAdd: Boolean, entity: TaskTagEntity?) {

        if (mPresenter.selectedTags.isEmpty()) {
            requireView().findViewById<FlexboxLayout>(R.id.flTag).visibility = View.GONE
            requireView().findViewById<View>(R.id.vLine).visibility = View.GONE
        } else {
            requireView().findViewById<FlexboxLayout>(R.id.flTag).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vLine).visibility = View.VISIBLE
        }

        unSelectAdapter.setItems(mPresenter.unSelectTags)
        // The empty image and text appear only when both lists are empty. The message depends on
        // whether the search box has a query, so an empty search result reads differently from
        // having no tags at all.
        if (mPresenter.unSelectTags.isEmpty() && mPresenter.selectedTags.isEmpty()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvEmpty).text =
                if (requireView().findViewById<SearchView>(R.id.svSearch).query.isNotEmpty()) getString(
                    R.string.no_search_date
                )
                else getString(R.string.no_date)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivEmpty).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        }

        // isAdd with a null entity means a whole-list result, so notifyTag rebuilds every chip.
        // With an entity, only that chip is appended. isAdd false removes the matching chip.
        if (isAdd) {
            if (entity == null) {
                notifyTag()
            } else {
                addTag(entity)
            }
        } else {
            entity?.let { removeTag(it) }
        }

        // An event goes out only for a single-tag change, so a full reload, which has a null
        // entity, posts nothing.
        if (entity != null) {
            EventBus.getDefault().post(AddTagEvent(mPresenter.taskDetail?.taskID, entity, isAdd))
        }
    }

    override fun getTagFail() {
        showToastError(getString(R.string.get_task_error))
    }

    override fun initView(view: View) {
        // initViews comes before loadData because the lateinit adapter and the search box must
        // exist before the presenter can call back.
        mActivity.window.statusBarColor = Color.WHITE
        initViews()
        loadData()
    }

    override fun setVisibleShimmer(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility =
                View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.slRefresh).visibility =
                View.INVISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).startShimmer()
        } else {
            // Hiding goes through subscribeWithDelay, so swapping from shimmer to list happens
            // inside that callback rather than at once, while showing is immediate.
            subscribeWithDelay(consumer = {
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility =
                    View.INVISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.slRefresh).visibility =
                    View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).stopShimmer()
            })
        }
    }

    override fun getPresenter(): AddTagPresenter {
        // The presenter gets the base fragment's compositeDisposable, so its subscriptions are
        // held with this fragment's own.
        return AddTagPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_tag
    }

    private fun initViews() {
        setupToolbar()
        checkValidateSave()
        // Pull-to-refresh reruns loadData and clears the spinner straight away instead of waiting
        // for the result.
        requireView().findViewById<SwipeRefreshLayout>(R.id.slRefresh).setOnRefreshListener {
            loadData()
            requireView().findViewById<SwipeRefreshLayout>(R.id.slRefresh).isRefreshing = false
        }

        // Tapping an unselected row passes its entity, possibly null, to selectTag. The outcome
        // returns through changeTagSuccess.
        unSelectAdapter =
            TagUnSelectAdapter(mActivity, arrayListOf(), consumer = { entity: TaskTagEntity? ->
                mPresenter.selectTag(
                    entity
                )
            })
        requireView().findViewById<RecyclerView>(R.id.rvTagUnSelect).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvTagUnSelect).adapter = unSelectAdapter
        requireView().findViewById<RecyclerView>(R.id.rvTagUnSelect).setHasFixedSize(true)


        requireView().findViewById<SearchView>(R.id.svSearch).etSearch.hint =
            resources.getString(R.string.search_tag)
        // Submitting a search reruns loadData, and each text change filters through onSearch. The
        // cancel button and the add-new-tag row are hidden.
        requireView().findViewById<SearchView>(R.id.svSearch)
            .setOnSearchConsumer {
                loadData()
            }
            .setOnTextChangeConsumer {
                mPresenter.onSearch(it)
            }
            .tvCancel.visibility = View.GONE
        gone(requireView().findViewById(R.id.lnAddNewTag))
    }

    private fun loadData() {
        // With an empty query, the chips are cleared before getAllTag so the full reload starts
        // from an empty chip row. With a query, only the presenter's search runs and the chips
        // stay as they are.
        if (MISACommon.isNullOrEmpty(requireView().findViewById<SearchView>(R.id.svSearch).query)) {
            requireView().findViewById<FlexboxLayout>(R.id.flTag).removeAllViews()
            mPresenter.getAllTag()
        } else {
            mPresenter.onSearch(requireView().findViewById<SearchView>(R.id.svSearch).query)
        }
    }

    private fun notifyTag() {
        // When nothing is selected, this returns before clearing, so any chips already shown are
        // left in place.
        if (mPresenter.selectedTags.size == 0) return
        try {
            // Rebuilds the chips from selectedTags through addTag, which also adds each tag to
            // listTag if it is not there yet.
            requireView().findViewById<FlexboxLayout>(R.id.flTag).removeAllViews()
            for (entity in mPresenter.selectedTags) {
                addTag(entity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun addTag(entity: TaskTagEntity?) {
        try {
            // A null entity skips listTag but still produces a chip view.
            entity?.let { if (!listTag.contains(it)) listTag.add(it) }
            val item = ItemAddTagSelected(
                mActivity,
                entity,
                callBack = { entity -> mPresenter.UnSelectTag(entity) })

            requireView().findViewById<FlexboxLayout>(R.id.flTag).addView(item)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun removeTag(entity: TaskTagEntity) {
        try {
            listTag.remove(entity)
            // Walks the chips in order, casts each to ItemAddTagSelected and removes the first one
            // with the same tagID, then stops. For example, with chips A, B and C, removing B
            // matches at i=1 and breaks, so the loop never reads past the shortened count. A child
            // of another type throws inside the try and is only printed.
            val size: Int = requireView().findViewById<FlexboxLayout>(R.id.flTag).flexItemCount
            for (i in 0 until size) {
                val item = requireView().findViewById<FlexboxLayout>(R.id.flTag).getFlexItemAt(i)
                val itemSelected = item as ItemAddTagSelected
                if (itemSelected.entity?.tagID == entity?.tagID) {
                    requireView().findViewById<FlexboxLayout>(R.id.flTag).removeView(itemSelected)
                    break
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun setupToolbar() {
        // The left action goes back without calling the consumer.
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .onClickListener = (object : CustomToolbar.OnClickListener {
                override fun actionClickLeft() {
                    mActivity.onBackPressed()
                }
            })
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .findViewById<AppCompatTextView>(R.id.tvRight).setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.textBlue
                )
            )
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .findViewById<AppCompatTextView>(R.id.tvRight).text = getString(R.string.save)
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.add_tag)
        visible(
            requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
                .findViewById(R.id.tvTitle)
        )
        visible(
            requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById(R.id.rlTitle)
        )

        gone(
            requireView().findViewById<CustomToolbar>(R.id.tbToolbar).findViewById(R.id.lnChoose)
        )

        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .findViewById<AppCompatImageView>(R.id.ivLeft).setColorFilter(Color.parseColor("#616161"))
        // Save passes the fragment's own listTag object to the consumer, not a copy, and then goes
        // back.
        requireView().findViewById<CustomToolbar>(R.id.tbToolbar)
            .findViewById<AppCompatTextView>(R.id.tvRight).onClick {
                consumer?.invoke(listTag)
                mActivity.onBackPressed()
            }
    }

    /**
     * Save is enabled and fully opaque only when listTag has entries, and otherwise disabled at
     * half opacity. It runs once from initViews, and any exception from the lookups goes to
     * handleException instead of propagating.
     */
    private fun checkValidateSave() {
        try {
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
                .findViewById<AppCompatTextView>(R.id.tvRight)
                .isEnabled = listTag.isNotEmpty()
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
                .findViewById<AppCompatTextView>(R.id.tvRight).alpha =
                if (listTag.isNotEmpty()) 1f else 0.5f
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}

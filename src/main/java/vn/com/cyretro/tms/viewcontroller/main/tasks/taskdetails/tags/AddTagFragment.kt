/*
 * Shows a task's tags in two groups: selected tags appear as removable chips in the flex layout
 * `flTag`, and unselected tags appear in a RecyclerView list. The screen also supports search,
 * pull-to-refresh and creating a new tag. Arguments from `newBundle` are decoded into the
 * presenter first, so the presenter holds `taskDetail` and `isDraftTask` before any loading
 * begins. The presenter owns the `tags`, `selectedTags` and `unSelectTags` lists and the
 * `tagSelectedCount` counter. It reports back through `changeTagSuccess`, which redraws the chips,
 * the list, the empty state and the counter. For a single-tag change, it also posts an
 * `AddTagEvent` on EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_add_tag.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.eventbus.AddTagEvent
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogAddNewTag
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters.ItemAddTagSelected
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters.TagUnSelectAdapter

class AddTagFragment : BaseFragment<AddTagPresenter>(), IAddTagView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_tag
    }

    override fun getPresenter(): AddTagPresenter {
        return AddTagPresenter(this, compositeDisposable)
    }

    companion object {
        var KEY_TASK = "KEY_TASK"
        var KEY_DRAFT_TASK = "KEY_DRAFT_TASK"
        /**
         * Gson serializes the task to a JSON string, and a null `isDraftTask` is stored as false.
         * For example, `newBundle(task)` stores false under `KEY_DRAFT_TASK`.
         */
        fun newBundle(task: TaskDetailEntity?, isDraftTask: Boolean? = false): Bundle {
            var data = Bundle()
            data.putString(KEY_TASK, Gson().toJson(task))
            data.putBoolean(KEY_DRAFT_TASK, isDraftTask ?: false)
            return data
        }
    }

    /**
     * Adapter chứa danh sách các tag chưa được chọn
     */
    private lateinit var unSelectAdapter: TagUnSelectAdapter

    var isDraftTask: Boolean? = false


    /**
     * `getDataBundle` must run before `loadData`, so that the presenter already has the task when
     * tags are first requested.
     */
    override fun initView(view: View) {
        mActivity.window.statusBarColor = Color.WHITE
        getDataBundle()
        initViews()
        loadData()
    }

    /**
     * function lấy dữ liệu truyền từ màn hình cha
     */
    private fun getDataBundle() {
        val data = arguments?.getString(KEY_TASK)
        // `getBoolean` yields false when the key is absent, and the whole expression is null when
        // `arguments` is null.
        isDraftTask = arguments?.getBoolean(KEY_DRAFT_TASK)
        // If parsing fails, `handleException` is called and the presenter's `taskDetail` is not
        // assigned from this bundle.
        try {
            mPresenter.isDraftTask = isDraftTask
            mPresenter.taskDetail = Gson().fromJson(data, TaskDetailEntity::class.java)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Function khởi tạo các view của màn set nhãn
     */
    private fun initViews() {
        setupToolbar()
        slRefresh.run {
            setOnRefreshListener {
                loadData()
                // The refresh spinner is cleared right after `loadData` is called, without waiting
                // for results.
                slRefresh.isRefreshing = false
            }
        }
        // Tapping a row in the unselected list passes that tag to `mPresenter.selectTag`.
        unSelectAdapter = TagUnSelectAdapter(mActivity, ArrayList()) { tagSelected ->
            mPresenter.selectTag(tagSelected)
        }
        rvTagUnSelect.run {
            layoutManager = LinearLayoutManager(this@AddTagFragment.context)
            adapter = unSelectAdapter
            setHasFixedSize(true)
        }

        //Thiết lập view search
        svSearch.run {
            etSearch.hint = this@AddTagFragment.resources.getString(R.string.search_tag)
            // Submitting a search reloads the data, each text change is forwarded to `onSearch`,
            // and the cancel button is hidden.
            setOnSearchConsumer { loadData() }.setOnTextChangeConsumer {
                mPresenter.onSearch(it)
            }.tvCancel.visibility = View.GONE
        }

        lnAddNewTag.setOnClickListener {
            disableView(it)
            val addTagDialog = DialogAddNewTag().setConsumer { tagNameAdded, colorAdded ->
                val newTag = TaskTagEntity(1, tagNameAdded, null, colorAdded, null, 1, true)
                mPresenter.saveTag(newTag)
                mPresenter.tags.add(newTag)
                mPresenter.selectedTags.add(newTag)
                mPresenter.tagSelectedCount = mPresenter.tagSelectedCount + 1
                changeTagSuccess(true, newTag)
            }
            addTagDialog.show(parentFragmentManager)
        }

    }

    /**
     * Function load dữ liệu màn set nhãn
     */
    private fun loadData() {
        // With an empty query, the chips are cleared and every tag is reloaded. Otherwise, the
        // current query is searched again and the chips are left in place.
        if (MISACommon.isNullOrEmpty(svSearch.query)) {
            flTag.removeAllViews()
            mPresenter.getAllTag()
        } else {
            mPresenter.onSearch(data = svSearch.query)
        }
    }

    /**
     * Function thêm item vào layout để hiện lên màn danh sách nhãn đã được chọn
     */
    private fun notifyTag() {
        // With no selected tags, this returns without clearing `flTag`, so any existing chips
        // remain.
        if (mPresenter.selectedTags.size == 0) return
        try {
            // The chips are cleared first so that rebuilding from `selectedTags` does not
            // duplicate them.
            flTag.removeAllViews()
            for (it in mPresenter.selectedTags) {
                addTag(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param tag : nhãn được chọn
     * Function thêm item nhãn đã được chọn chưa vào layout
     */
    private fun addTag(tag: TaskTagEntity) {
        try {
            val itemAddTagSelected =
                ItemAddTagSelected(
                    mActivity,
                    tag
                ) { tagSelect -> mPresenter.UnSelectTag(tagSelect) }
            flTag.addView(itemAddTagSelected)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param tag : nhãn bị hủy lựa chọn
     * Function xóa item tag ko chọn
     */
    private fun removeTag(tag: TaskTagEntity) {
        try {
            // The chips are scanned for the first one whose `tagID` matches, and only that chip is
            // removed. Exceptions are printed and swallowed.
            for (i in 0..flTag.flexItemCount) {
                val taggg = flTag.getFlexItemAt(i) as ItemAddTagSelected
                if (taggg.entity?.tagID == tag.tagID) {
                    flTag.removeView(taggg)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * function thiết lập toolbar
     */
    private fun setupToolbar() {
        tbToolbar.run {
            onClickListener = (object : CustomToolbar.OnClickListener {
                // The left toolbar action closes the host activity.
                override fun actionClickLeft() {
                    mActivity.finish()
                }
            })
            findViewById<AppCompatTextView>(R.id.tvRight).setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack))
            findViewById<AppCompatImageView>(R.id.ivLeft).setColorFilter(Color.parseColor("#616161"))
        }
    }


    @SuppressLint("SetTextI18n")
    override fun changeTagSuccess(isAdd: Boolean, tag: TaskTagEntity?) {

        // The chip area and its divider are hidden while no tag is selected.
        flTag.visibility = if (mPresenter.selectedTags.isEmpty()) View.GONE else View.VISIBLE
        vLine.visibility = if (mPresenter.selectedTags.isEmpty()) View.GONE else View.VISIBLE

        unSelectAdapter.setItems(mPresenter.unSelectTags)
        // The empty state shows only when both lists are empty. The message is the search-specific
        // one when a query is present.
        if (mPresenter.unSelectTags.isEmpty() && mPresenter.selectedTags.isEmpty()) {
            ivEmpty.visibility = View.VISIBLE
            tvEmpty.run {
                visibility = View.VISIBLE
                text = getString(if (svSearch.query.isNotEmpty()) R.string.no_search_date else R.string.no_date)
            }
        } else {
            ivEmpty.visibility = View.GONE
            tvEmpty.visibility = View.GONE
        }

        // An add with a null tag rebuilds every chip, while an add with a tag appends just that
        // chip. A removal does nothing to the chips unless a tag is given.
        if (isAdd) {
            if (tag == null) {
                notifyTag()
            } else {
                addTag(tag)
            }
        } else {
            if (tag != null) {
                removeTag(tag)
            }
        }
        // The counter shows the selected count over the total number of tags, for example 3 of 10
        // gives "3/10".
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvRight).text =
            "${mPresenter.tagSelectedCount}/${mPresenter.tags.size}"
        if (tag != null) {
            // The event carries the task's ID, which is null if `taskDetail` was never set, along
            // with the tag and whether it was added. A bulk refresh with a null tag posts nothing.
            EventBus.getDefault().post(AddTagEvent(mPresenter.taskDetail?.taskID, tag, isAdd))

        }
    }

    override fun getTagFail() {
        showToastError(getString(R.string.get_task_error))
    }

    override fun setVisibleShimmer(isVisible: Boolean) {
        // While loading, the list and the add button become `INVISIBLE` rather than `GONE`, so
        // they keep their layout space. Hiding the shimmer is deferred through
        // `subscribeWithDelay`.
        if (isVisible) {
            sflShimmer.visibility = View.VISIBLE
            slRefresh.visibility = View.INVISIBLE
            lnAddNewTag.visibility = View.INVISIBLE
            sflShimmer.startShimmer()
        } else {
            subscribeWithDelay {
                sflShimmer.visibility = View.INVISIBLE
                slRefresh.visibility = View.VISIBLE
                lnAddNewTag.visibility = View.VISIBLE
                sflShimmer.stopShimmer()
            }
        }
    }


}

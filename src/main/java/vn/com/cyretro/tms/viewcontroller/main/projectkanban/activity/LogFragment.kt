/*
 * Shows a paged list of a project's activity log, fetched through the presenter and narrowed by an
 * activity type and an optional search keyword. Every request sends the current typeActivity and
 * pageIndex. The presenter answers with onSuccessProjectLog or onFailProjectLog, which clear the
 * loading indicators and, on success, append the page and decide whether paging continues.
 * Scrolling to the end, pulling to refresh, choosing a filter, submitting a search and closing the
 * search box each reset or advance pageIndex before requesting again. IDs of entries already shown
 * are kept in preferences under "PROJECT_LOG_ID" so each entry can be marked read or unread.
 * project must be set, as newInstance does, before initView runs.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_log.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.LayoutManagerTryCatch
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.LogAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.popup.FilterActivityPopup

class LogFragment : BaseFragment<LogPresenter>(), ILogContact.ILogView {

    companion object {
        /**
         * Activity type codes stored in typeActivity and passed to the presenter. ALL_ACTIVITY is
         * the starting value and the fallback when a chosen filter item has a null code.
         */
        const val ALL_ACTIVITY = 1
        const val RELATE_TO_ME = 2
        const val PROJECT_ACTIVITY = 3
        const val TASK_ACTIVITY = 4

        /**
         * Assigns project directly on the instance, so initView can read it when it builds its
         * first request.
         */
        fun newInstance(project: Project): LogFragment {
            val fragment = LogFragment()
            fragment.project = project
            return fragment
        }
    }

    lateinit var project: Project
    lateinit var adapter: LogAdapter
    /**
     * Scroll metrics. Only the scroll listener writes them, and only that listener reads them.
     */
    var pastVisiblesItems: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    /**
     * Next page to request. It starts at 1, is reset to 1 before every fresh load, and is
     * incremented only when a response holds at least 10 items.
     */
    var pageIndex: Int = 1
    var typeActivity = ALL_ACTIVITY
    var listFilter = arrayListOf<ObjectPopup>()
    /**
     * Gate for scroll paging. It is cleared as soon as a scroll load starts and set again only by
     * a full page, so a short page or a failure stops further scroll loads until a later load
     * returns a full page.
     */
    var loadmore = true
    /**
     * Trimmed IDs of every log entry already received, persisted as JSON.
     */
    var lisLogProjectId: ArrayList<String>? = arrayListOf()

    override fun initView(view: View) {
        try {
            context?.let {
                Glide.with(it).load(MISACommon.linkBackgroundUser).placeholder(R.drawable.bg)
                    .into(this.ivBackGround)
            }
            // A missing or empty stored value gives an empty list. Otherwise the JSON is decoded
            // with a TypeToken, because the element type of ArrayList<String> is erased at
            // runtime.
            val string = AppPreferences.getString("PROJECT_LOG_ID", "")
            this.lisLogProjectId = if (string.isNullOrEmpty()) {
                arrayListOf()
            } else {
                val type = object : TypeToken<ArrayList<String>>() {}.type
                MISACommon.convertJsonToList(string, type)
            }
            // The adapter must exist before getData, because the success callback appends to
            // adapter.items.
            initRecyclerView()
            this.listFilter = mPresenter.getListFilter()
            setUpViewFilter()
            getData()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * set up view filter
     */
    fun setUpViewFilter() {
        try {
            // The label comes from the presenter for the current typeActivity, so this must be
            // called again whenever typeActivity changes.
            tvFilterActivity.text = mPresenter.getTextFilter(typeActivity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * get initData
     */
    private fun getData(keyword: String = "") {
        try {
            // The keyword is empty except when the caller passes the search text.
            mPresenter.getAllProjectLog(this.project.projectID.toString(), typeActivity, pageIndex, keyword)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * init recyclerView
     */
    private fun initRecyclerView() {
        try {
            val linearLayoutManager = LayoutManagerTryCatch(context)
            rvLog.layoutManager = linearLayoutManager
            rvLog.setHasFixedSize(true)
            adapter = LogAdapter(mActivity)
            adapter.items = (arrayListOf())
            rvLog.adapter = adapter
            rvLog.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Example: with 5 children visible, the first at position 15 and 20 items in
                    // total, 5 + 15 >= 20 triggers a load. loadmore is cleared at once, so
                    // repeated onScrolled calls send no duplicate request before the response
                    // arrives.
                    visibleItemCount = linearLayoutManager.childCount
                    totalItemCount = linearLayoutManager.itemCount
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (loadmore) {
                            loadmore = false
                            progress.visibility = View.VISIBLE
                            // The typed text is used only while search mode is open, so paging
                            // keeps the same keyword as the first page.
                            getData(if (checkSearch) searchView.text.toString() else "")
                        }
                    }
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * handle click
     */
    var checkSearch = false
    private fun initListener() {
        try {
            cardSearch.setOnClickListener {
                MISACommon.disableView(it)
                // Closing search mode clears the list and reloads page 1 with no keyword. Opening
                // it only shows the keyboard, and nothing is requested until the search action.
                this.checkSearch = !this.checkSearch
                if (this.checkSearch.not()) {
                    adapter.items = (arrayListOf())
                    this.pageIndex = 1
                    this.getData()
                } else {
                    MISACommon.showKeyboardWithEditText(this.searchView)
                }

                // The search box and the filter bar take turns on screen, and the icon switches to
                // a cancel mark while searching.
                layoutFilter.visibility = if (this.checkSearch) View.GONE else View.VISIBLE
                rlSearch.visibility = if (this.checkSearch) View.VISIBLE else View.GONE

                ivSearch.setImageResource(
                    if (this.checkSearch) R.drawable.ic_cancel
                    else R.drawable.ic_search_small
                )
            }

            // Setting a listener, even an empty one, makes rlRoot clickable, so while it is shown
            // during a reload it takes touches instead of the views beneath it.
            rlRoot.setOnClickListener {

            }

            swFreshLayout.setOnRefreshListener { reload() }

            searchView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear button appears only while the field holds text.
                    ivCancelTextSearch.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                }
            })

            ivCancelTextSearch.setOnClickListener {
                searchView.setText("")
            }

            searchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The search action restarts from page 1 with the typed text. Other actions
                    // return false so their default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        adapter.items = (arrayListOf())
                        adapter.notifyDataSetChanged()
                        pageIndex = 1
                        mPresenter.getAllProjectLog(project.projectID.toString(), typeActivity, pageIndex, searchView.text.toString())
                        return true
                    }
                    return false
                }

            })

            // Selection is written into the shared listFilter objects, so the popup shows the
            // chosen item checked the next time it opens. Choosing an item resets to page 1
            // without a keyword.
            layoutFilter.setOnClickListener {
                val popupWindow = context?.let { FilterActivityPopup(it) }
                popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.background_none))
                popupWindow?.setData(this.listFilter)
                popupWindow?.width = layoutFilter.width
                popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow?.onClickItem = (object : FilterActivityPopup.OnClickItem {
                    override fun onClickItem(entity: ObjectPopup) {
                        for (item in listFilter) {
                            item.isSelected = item.code == entity.code
                        }
                        typeActivity = entity.code ?: ALL_ACTIVITY
                        setUpViewFilter()
                        adapter.items = (arrayListOf())
                        adapter.notifyDataSetChanged()
                        pageIndex = 1
                        getData()
                        popupWindow?.dismiss()
                    }
                })
                // Drops the popup 16 pixels below layoutFilter, matching its width.
                popupWindow?.showAsDropDown(layoutFilter, 0, 16, Gravity.BOTTOM)
                MISACommon.dimBehind(popupWindow!!)

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /** Loads the log again from its first page: on a pull, and when the Activity view is chosen (it was made when the project opened). */
    fun reload() {
        this.adapter.items = (arrayListOf())
        this.adapter.notifyDataSetChanged()
        this.pageIndex = 1
        // Nested scrolling is turned off and the rlRoot overlay is shown while loading. Both
        // callbacks undo this.
        rvLog.isNestedScrollingEnabled = false
        rlRoot.visibility = View.VISIBLE
        getData(searchView.text.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_log
    }

    /**
     * Only loading state is cleared. Items and pageIndex stay as they were, and loadmore remains
     * false.
     */
    override fun onFailProjectLog(error: String?) {
        try {
            rlRoot.gone()
            rvLog.isNestedScrollingEnabled = true
            swFreshLayout.isRefreshing = false
            progress.gone()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessProjectLog(items: ArrayList<PageLogDataItem>) {
        try {
            this.rlRoot.visibility = View.GONE
            this.rvLog.isNestedScrollingEnabled = true
            this.swFreshLayout.isRefreshing = false
            this.progress.visibility = View.GONE
            // Pages are taken as 10 items. With 10 items, pageIndex goes from 1 to 2 and paging
            // stays on. With 7 items, paging stops.
            if (items.size >= 10) {
                this.loadmore = true
                this.pageIndex++
            } else this.loadmore = false
            if (items.isEmpty().not()) {
                // Read flags are set before new IDs are recorded, so an entry is 1 only if its ID
                // came in an earlier response or visit.
                items.forEach { item ->
                    item.isRead = if (lisLogProjectId?.contains(item.projectLogID.toString().trim())!!) 1
                    else 0
                }

                // New IDs are added without duplicates, so the stored list grows with each entry
                // not seen before.
                items.forEach { item ->
                    if (lisLogProjectId?.contains(item.projectLogID.toString().trim())!!.not()) lisLogProjectId?.add(item.projectLogID.toString().trim())
                }

                // The list is saved after every non-empty page.
                AppPreferences.setString("PROJECT_LOG_ID", lisLogProjectId?.let { MISACommon.convertObjectToJson(it) })

                this.adapter.items.addAll(items)
                this.adapter.notifyDataSetChanged()
            }
            // The empty view shows only when the adapter holds nothing after this response, for
            // example when the first page comes back empty.
            lnEmpty.visibility = if (this.adapter.items.isEmpty())
                View.VISIBLE
            else View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): LogPresenter {
        // The presenter receives the base fragment's compositeDisposable.
        return LogPresenter(this, compositeDisposable)
    }
}

/*
 * Searches promotions as the user types and keeps a short list of recent search terms. Text
 * changes go through a debounced Rx stream that resets paging and asks the presenter for the first
 * page. getPromotionSuccess then appends the results, advances offset and decides whether
 * scrolling near the end may fetch more. The stream, the scroll listener and the result callback
 * share isLoading, canLoadMore and pendingSearch, so a new request starts only when none is
 * loading. A query typed while one is loading is re-sent when the pending response arrives. The
 * history is read from preferences when the view is built, capped at five new entries, and written
 * back in onDestroy.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.search

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.customview.SearchView
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam
import vn.com.cyretro.misapoint.screens.allpromotion.adpter.PromotionAdapter
import vn.com.cyretro.misapoint.screens.allpromotion.search.adapter.HistoryAdapter
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionActivity

class SearchFragment : BaseFragment<SearchContract.View, SearchPresenter>(), SearchContract.View {
    lateinit var historyAdapter: HistoryAdapter

    lateinit var promotionAdapter: PromotionAdapter
    /**
     * Recent search terms, newest first. This is the list handed to historyAdapter as its data,
     * loaded in addDataHistory and persisted in onDestroy.
     */
    var listHistory = ArrayList<String>()
    /**
     * Accumulated results across pages. It is given to PromotionAdapter at construction and
     * cleared whenever a new non-empty query arrives.
     */
    private var listPromotion = ArrayList<PromotionEntity>()

    /**
     * Set to false once a page comes back empty or short, and reset to true on each new query.
     */
    var canLoadMore = true
    /**
     * True from the moment callServiceSearch sends a request until getPromotionSuccess handles its
     * response.
     */
    var isLoading: Boolean = false
    /**
     * Marks that the query changed while a request was loading, so that request's response must be
     * discarded and the search re-sent.
     */
    private var pendingSearch = false
    private var mPresenter: SearchPresenter? = null
    /**
     * Page size, also used in getPromotionSuccess to decide whether another page may exist.
     */
    private var limit = 10
    /**
     * Number of results already loaded, sent as the paging offset of the next request.
     */
    var offset = 0
    var fromPoint: Int? = 0
    var toPoint: Int? = 0
    var productCode: String? = ""
    var type = 1
    /**
     * Assigned by newInstance, not by the caller of the constructor.
     */
    var param: PromotionParam = PromotionParam()

    companion object {
        fun newInstance(
            param: PromotionParam
        ): SearchFragment {
            val searchFragment = SearchFragment()
            searchFragment.param = param
            return searchFragment
        }
    }


    /**
     * Shows the history panel, loads saved terms from preferences and hides the clear button when
     * there are none. It also installs a watcher that swaps between the history and result panels
     * depending on whether the field is empty. It needs historyAdapter to exist already.
     */
    private fun addDataHistory() {
        try {
            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.GONE
            val historyPromotion = AppPreferences.getString("CACHE_HISTORY_PROMOTION_MPOINT")
            // An absent value, an empty string or an empty JSON array all count as no history.
            if (historyPromotion != null && historyPromotion.isNotEmpty() && historyPromotion != "[]") {
                val listType =
                    SearchHistoryListTypeToken().type
                // A failed conversion yields null, which is treated as an empty list.
                listHistory.addAll(MISACommon.convertJsonToList(historyPromotion, listType) ?: ArrayList())
                historyAdapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<TextView>(R.id.tvClearHistory).visibility = View.GONE
            }
            requireView().findViewById<SearchView>(R.id.searchView).getEtSearch()
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 == null || p0.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.VISIBLE
                        }
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Records the current field text at the front of the history, skipping empty text and exact
     * duplicates. An existing term keeps its position and is not moved to the front. For example,
     * with [a,b,c,d,e] and new text f, e is dropped and the list becomes [f,a,b,c,d].
     */
    private fun addNewSearch() {
        try {
            val textSearch = requireView().findViewById<SearchView>(R.id.searchView).getEtSearch()
                .getText()
            val isExistsSearch =
                listHistory.any { it == textSearch.toString() }
            if (textSearch.isNotEmpty() && !isExistsSearch) {
                // The cap is checked only at exactly five, so only additions made here keep the
                // list at that size.
                if (listHistory.size == 5) {
                    listHistory.removeAt(listHistory.size - 1)
                    listHistory.add(0, textSearch.toString())
                } else {
                    listHistory.add(0, textSearch.toString())
                }
                historyAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends one page request for the field's current text using the current limit and offset. It
     * does nothing while a request is loading or after paging has ended.
     */
    private fun callServiceSearch() {
        try {
            if (canLoadMore && !isLoading) {
                isLoading = true
                mPresenter?.getPromotion(
                    PromotionParam(
                        0,
                        limit,
                        offset,
                        null,
                        arrayListOf(),
                        0,
                        requireView().findViewById<SearchView>(R.id.searchView)
                            .getEtSearch().getText().toString()
                    )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Styles the search field and makes touches outside it hide the keyboard. It wires the
     * debounced text stream that starts each new search.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun eventSearch() {
        try {
            requireView().findViewById<SearchView>(R.id.searchView).setHint(R.string.search_hint)

            requireView().findViewById<SearchView>(R.id.searchView).getEtSearch()
                .setTextSize(16f)
            requireView().findViewById<SearchView>(R.id.searchView)
                .findViewById<LinearLayout>(R.id.lnContainSearchView)
                .setBackgroundResource(R.drawable.selector_border_white_8dp_mpoint)
            // Clearing the field returns to the history panel and hides both the no-data view and
            // the result list.
            requireView().findViewById<SearchView>(R.id.searchView).setClearConsumer {
                requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.GONE
            }
            // Each of these touch listeners returns false, so the touch is not consumed and clicks
            // and scrolling on the view still work.
            requireView().findViewById<RelativeLayout>(R.id.rlContainerSearch)
                .setOnTouchListener { view, _ ->
                    MISACommon.hideKeyBoard(view.context)
                    requireView().findViewById<SearchView>(R.id.searchView).getEtSearch().clearFocus()
                    false
                }
            requireView().findViewById<LinearLayout>(R.id.llHistory)
                .setOnTouchListener { view, _ ->
                    MISACommon.hideKeyBoard(view.context)
                    requireView().findViewById<SearchView>(R.id.searchView).getEtSearch().clearFocus()
                    false
                }
            requireView().findViewById<RecyclerView>(R.id.rvData).setOnTouchListener { _, _ ->
                MISACommon.hideKeyBoard(requireContext())
                false
            }
            requireView().findViewById<LinearLayout>(R.id.llData)
                .setOnTouchListener { view, _ ->
                    MISACommon.hideKeyBoard(view.context)
                    requireView().findViewById<SearchView>(R.id.searchView).getEtSearch().clearFocus()
                    false
                }
            // Text events are turned into strings, consecutive identical values are dropped, and a
            // value passes only after 500 ms without a further change. skip(1) then drops the
            // first value to survive, which is normally the initial text that RxTextView emits on
            // subscription.
            CompositeDisposable().apply {
                val editTextChanges = RxTextView.textChanges(
                    requireView().findViewById<SearchView>(R.id.searchView).getEtSearch()
                )
                add(
                    editTextChanges
                        .map { it.toString() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()//khi gõ giống nhau k search
                        .debounce(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .skip(1)
                        .subscribeWith(object : DisposableObserver<String>() {
                            // A non-empty query resets the results, the offset and the paging flag
                            // and shows the shimmer. An empty query returns to history.
                            override fun onNext(s: String) {
                                if (s.length > 0) {
                                    listPromotion.clear()
                                    offset = 0
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint)
                                        .visibility = View.VISIBLE
                                    requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.GONE
                                    canLoadMore = true
                                    // If a request for an earlier query is still loading, no
                                    // second request is sent. getPromotionSuccess sees
                                    // pendingSearch and re-sends the search with offset 0.
                                    if (isLoading) {
                                        pendingSearch = true
                                    } else {
                                        this@SearchFragment.callServiceSearch()
                                    }
                                } else {
                                    requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint)
                                        .visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
                                    requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = View.GONE
                                }
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
                )
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sets up the back button and the clear-history button, and calls eventSearch to wire the
     * search field.
     */
    private fun initListener() {
        try {
            requireView().findViewById<RelativeLayout>(R.id.rlContainerSearch).setOnClickListener { }
            eventSearch()
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
                MISACommon.hideKeyBoard(view.context)
                navigator.popFragment()
            }

            // Only the in-memory list is cleared here. Preferences are overwritten with the
            // emptied list in onDestroy.
            requireView().findViewById<TextView>(R.id.tvClearHistory).setOnClickListener {
                requireView().findViewById<TextView>(R.id.tvClearHistory).visibility = View.GONE
                listHistory.clear()
                historyAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the result list. Tapping a promotion opens DetailPromotionActivity with that item and
     * the redeemed flag set to false. Scrolling close to the end requests the next page.
     */
    private fun initRvData() {
        try {
            promotionAdapter = PromotionAdapter(listPromotion) {
                val intent = Intent(activity, DetailPromotionActivity::class.java)
                intent.putExtra("IS_REDEEMED_VOUCHER_MPOINT", false)
                intent.putExtra("PROMOTION_MPOINT", it)
                startActivity(intent)
            }
            val layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = promotionAdapter
            requireView().findViewById<RecyclerView>(R.id.rvData)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The network check runs on every scroll callback, before the paging
                        // conditions are tested.
                        val connect: Boolean = MISACommon.checkNetworkWithToast(requireContext())
                        // Loads more when the last visible item is within two of the end. For
                        // example, with 10 items and position 8 visible, 10 <= 10 triggers a
                        // request.
                        if (connect &&
                            layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 2
                            && canLoadMore && !isLoading
                        ) {
                            callServiceSearch()
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the history list with two callbacks. Deleting a term removes it and shows or hides
     * the clear button. Picking a term puts it into the search field, which fires the text stream
     * and therefore a search.
     */
    private fun initRvHistory() {
        try {
            historyAdapter = HistoryAdapter({
                listHistory.remove(it)
                historyAdapter.notifyDataSetChanged()
                if (listHistory.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvClearHistory).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvClearHistory).visibility = View.VISIBLE
                }
            }, {
                requireView().findViewById<SearchView>(R.id.searchView).getEtSearch().setText(it)
                requireView().findViewById<SearchView>(R.id.searchView).getEtSearch().clearFocus()
                MISACommon.hideKeyBoard(requireContext())
            })
            historyAdapter.mData = listHistory
            requireView().findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
                LinearLayoutManager(
                    requireContext()
                )
            requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = historyAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.search_fragment
    }

    /**
     * Handles a page of results for the request that set isLoading. If the query changed
     * meanwhile, this page is discarded and the current query is requested from offset 0.
     * isLoading is cleared first so the guard in callServiceSearch lets the request through.
     */
    override fun getPromotionSuccess(list: ArrayList<PromotionEntity>) {
        try {
            if (pendingSearch) {
                pendingSearch = false
                isLoading = false
                callServiceSearch()
                return
            }
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.GONE
            // The term is added to history whenever its first response is handled, even if it
            // found nothing.
            addNewSearch()
            isLoading = false
            if (list.isEmpty()) {
                canLoadMore = false
                // The no-data view appears only when nothing has been loaded for this query, not
                // when a later page is empty.
                if (listPromotion.isEmpty()) {
                    requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.GONE
                }
                return
            }
            listPromotion.addAll(list)
            offset = listPromotion.size
            // A full last page suggests more may follow. For example, 20 loaded keeps paging on
            // and 23 stops it. An exact multiple of 10 costs one extra request that returns empty.
            canLoadMore = listPromotion.size % limit == 0
            promotionAdapter.notifyDataSetChanged()
            requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Creates and attaches the presenter only once, even if called again.
     */
    override fun initPresenter() {
        try {
            if (mPresenter == null) {
                val presenter = SearchPresenter(requireContext())
                presenter.attach(this)
                mPresenter = presenter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Order matters here: initRvHistory must create historyAdapter before addDataHistory notifies
     * it.
     */
    override fun initView(view: View) {
        try {
            initPresenter()
            initListener()
            initRvHistory()
            initRvData()
            addDataHistory()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Saves the history under the same preference key that addDataHistory reads, so the terms
     * appear the next time this screen opens.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
        try {
            AppPreferences.setString(
                "CACHE_HISTORY_PROMOTION_MPOINT",
                MISACommon.convertObjectToJson(listHistory)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}

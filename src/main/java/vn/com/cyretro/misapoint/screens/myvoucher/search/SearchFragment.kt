/*
 * Runs a search screen for vouchers or promotions and keeps a short history of past queries. Typed
 * text passes through a debounced Rx pipeline that resets paging and asks the presenter for the
 * first page. Each page comes back through getVoucherSuccess, which appends it, moves the offset,
 * decides whether more pages exist and records the query in the history. The history and result
 * lists are shared with their adapters, and each change is followed by notifyDataSetChanged.
 * History is read from preferences when the view is built and written back in onDestroy, under a
 * key chosen by isVoucher.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.search

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.search_fragment.*
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.customview.SearchView
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.VoucherEntity
import vn.com.cyretro.misapoint.screens.detailpromotion.voucher.DetailVoucherActivity
import vn.com.cyretro.misapoint.screens.myvoucher.adapter.VoucherSmallAdapter
import vn.com.cyretro.misapoint.screens.myvoucher.search.adapter.HistoryAdapter

class SearchFragment : BaseFragment<SearchContract.View, SearchPresenter>(), SearchContract.View {
    /**
     * Selects which preference key holds the history: the voucher key when true, the promotion key
     * otherwise, including null.
     */
    var isVoucher: Boolean? = true
    /**
     * Passed to the presenter on every query and to the detail screen as an extra; newInstance
     * defaults it to 0, not to this field's 1.
     */
    var type = 1
    /**
     * Paging offset, equal to the number of results already loaded; a new query resets it to 0.
     */
    var skip = 0
    var limit = 20
    /**
     * canLoadMore and isLoading together gate the scroll listener so that only one page request
     * runs at a time.
     */
    var canLoadMore = true
    var isLoading = false
    /**
     * Newest query first; addNewSearch keeps it at five entries by dropping the oldest.
     */
    var listHistory = arrayListOf<String>()
    var listVoucher = arrayListOf<VoucherEntity>()
    /**
     * Read once when the fragment is constructed; a null value is sent to the presenter as an
     * empty string.
     */
    var userId = AppPreferences.getString("CACHE_USERID_MPOINT")

    lateinit var historyAdapter: HistoryAdapter
    lateinit var voucherSmallAdapter: VoucherSmallAdapter

    private var mPresenter: SearchPresenter? = null

    companion object {
        /**
         * Both arguments are copied into fields before the view exists, so they must be set here
         * rather than after the fragment is shown.
         */
        fun newInstance(isVoucher: Boolean? = true, type: Int = 0): SearchFragment {
            val fragment = SearchFragment()
            fragment.type = type
            fragment.isVoucher = isVoucher
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.search_fragment
    }

    /**
     * Appends the cached JSON list to listHistory and refreshes historyAdapter, so initRvHistory
     * must run first. A blank cache leaves the list untouched.
     */
    private fun addDataHistory() {
        try {
            val cacheHistory = if (isVoucher == true) {
                AppPreferences.getString("CACHE_HISTORY_VOUCHER_MPOINT") ?: ""
            } else {
                AppPreferences.getString("CACHE_HISTORY_PROMOTION_MPOINT") ?: ""
            }
            if (cacheHistory.isNotEmpty()) {
                listHistory.addAll(
                    MISACommon.convertJsonToList(
                        cacheHistory, object : TypeToken<ArrayList<String>>() {}.type
                    ) ?: arrayListOf()
                )
                tvClearHistory.isVisible =
                    listHistory.isNotEmpty()
                historyAdapter.notifyDataSetChanged()
            }
            // Text may already be present when the view is rebuilt, so the panel is chosen from
            // the field's current contents instead of assuming an empty search.
            val content = rlSearch.findViewById<SearchView>(R.id.searchView).getEtSearch().text
            if (content.isNullOrEmpty()) {
                llHistory.visibility = View.VISIBLE
                llData.visibility = View.GONE
            } else {
                llHistory.visibility = View.GONE
                llData.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Records the current query at the top of the history unless it is empty or already present.
     * For example, with [a,b,c,d,e] and a search for "f", "e" is removed and the list becomes
     * [f,a,b,c,d]. A repeated query is matched by exact string equality and leaves the order
     * unchanged.
     */
    private fun addNewSearch() {
        try {
            val isContain =
                listHistory.any { it1 ->
                    it1 == this.searchView.getEtSearch()
                        .text.toString()
                }
            if (searchView.getEtSearch().text.isNotEmpty() && !isContain) {
                if (listHistory.size == 5) {
                    listHistory.removeAt(listHistory.size - 1)
                    listHistory.add(
                        0,
                        this.searchView.getEtSearch()
                            .getText()
                            .toString()
                    )
                } else {
                    listHistory.add(
                        0,
                        this.searchView.getEtSearch()
                            .getText()
                            .toString()
                    )
                }
                historyAdapter.notifyDataSetChanged()
                tvClearHistory.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Requests the page starting at the current skip with size limit. The answer arrives later in
     * getVoucherSuccess, which clears isLoading. The shimmer hides the list for first pages and
     * for later pages alike.
     */
    private fun callServiceSearch() {
        try {
            showShimmer()
            isLoading = true
            mPresenter?.getVoucher(
                type,
                searchView.getEtSearch().text.toString(),
                userId ?: "", limit, skip
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun eventSearch() {
        try {
            searchView.setHint(R.string.search_hint)
            searchView
                .findViewById<LinearLayout>(R.id.lnContainSearchView)
                .setBackgroundResource(R.drawable.selector_border_white_8dp_mpoint)
            // Each touch listener returns false, so the touch still reaches normal click and
            // scroll handling after the keyboard is hidden.
            rlContainerSearch.setOnTouchListener { v, _ ->
                MISACommon.hideKeyBoard(v.context)
                searchView.getEtSearch().clearFocus()
                false
            }
            llHistory.setOnTouchListener { v, _ ->
                MISACommon.hideKeyBoard(v.context)
                searchView.getEtSearch().clearFocus()
                false
            }
            llData.setOnTouchListener { v, _ ->
                MISACommon.hideKeyBoard(v.context)
                searchView.getEtSearch().clearFocus()
                false
            }
            rvData.setOnTouchListener { v, _ ->
                MISACommon.hideKeyBoard(v.context)
                searchView.getEtSearch().clearFocus()
                false
            }
            val disposable = CompositeDisposable()
            // Text is turned into a String, repeats are dropped, and a value is emitted only after
            // 500 ms without typing. textChanges emits the field's current text when subscribing,
            // so skip(1) usually discards that starting text rather than user input.
            disposable.add(RxTextView.textChanges(searchView.getEtSearch())
                .map { text ->
                    return@map text.toString()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .skip(1)
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                        // A non-empty query starts a fresh search: the offset returns to 0, old
                        // results are cleared and paging is re-enabled before the first page is
                        // requested.
                        if (t.isNotEmpty()) {
                            skip = 0
                            listVoucher.clear()
                            canLoadMore = true
                            sflShimmerHistoryPoint.visibility = View.VISIBLE
                            rlNoData.visibility = View.GONE
                            rvData.visibility = View.GONE
                            callServiceSearch()
                        } else {
                            // An emptied field only reveals the history here; the TextWatcher
                            // below also hides the result panel.
                            llHistory.visibility = View.VISIBLE
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            //if you click on it then prevent,you cannot click on the items under it
            rlContainerSearch.setOnClickListener {}
            //enter the search text, then it will call api
            eventSearch()
            ivBack.setOnClickListener {
                MISACommon.hideKeyBoard(it.context)
                navigator.popFragment()
            }
            // Switches between the history and result panels on every keystroke, without waiting
            // for the 500 ms debounce that triggers the actual search.
            searchView.getEtSearch().addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        llHistory.visibility = View.VISIBLE
                        llData.visibility = View.GONE
                        rlNoData.visibility = View.GONE
                    } else {
                        llHistory.visibility = View.GONE
                        llData.visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            // Only the in-memory list is cleared; the emptied list reaches preferences when
            // onDestroy saves it.
            this.tvClearHistory.setOnClickListener {
                listHistory.clear()
                historyAdapter.notifyDataSetChanged()
                it.isVisible = false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvData() {
        try {
            // Tapping a result opens the detail screen with that voucher's promotionCode and this
            // fragment's type.
            voucherSmallAdapter =
                VoucherSmallAdapter(listVoucher,
                    consumer = {
                        val intent =
                            Intent(activity, DetailVoucherActivity::class.java)
                        intent.putExtra("VOUCHER_CODE_MPOINT", it.promotionCode)
                        intent.putExtra("VOUCHER_TYPE_MPOINT", type)
                        startActivity(intent)
                    })
            val linearLayoutManager = LinearLayoutManager(this.requireContext())
            rvData.findViewById<RecyclerView>(R.id.rvData).layoutManager = linearLayoutManager
            rvData.findViewById<RecyclerView>(R.id.rvData).adapter = voucherSmallAdapter
            rvData.findViewById<RecyclerView>(R.id.rvData)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Requests the next page when the last visible row is within five of the end.
                    // For example, with 20 items loaded and row 15 visible, 20 <= 15 + 5 holds, so
                    // a load starts if canLoadMore is true and isLoading is false. No request is
                    // made when the network check fails.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (MISACommon.checkNetworkWithToast(requireContext())) {
                            val totalItemCount = linearLayoutManager.itemCount
                            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                            val visibleThreshold = 5
                            if (totalItemCount <= lastVisibleItem + visibleThreshold && canLoadMore && !isLoading) {
                                isLoading = true
                                callServiceSearch()
                            }
                        }
                    }
                })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    private fun initRvHistory() {
        try {
            // Choosing a history entry puts its text in the field, which goes through the
            // debounced search pipeline; deleting one removes it by value and shows the clear
            // button only while entries remain.
            historyAdapter = HistoryAdapter(consumer = {
                searchView.getEtSearch().setText(it)
                searchView.getEtSearch().clearFocus()
                MISACommon.hideKeyBoard(requireContext())
            }, consumerDel = {
                listHistory.remove(it)
                if (listHistory.isEmpty()) {
                    tvClearHistory.visibility = View.GONE
                } else {
                    tvClearHistory.visibility = View.VISIBLE
                }
                historyAdapter.notifyDataSetChanged()
            })
            // The adapter is handed listHistory, which addDataHistory, addNewSearch and the clear
            // button change before calling notifyDataSetChanged.
            historyAdapter.mData = listHistory
            rvHistory.layoutManager =
                LinearLayoutManager(this.requireContext())
            rvHistory.adapter = historyAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Appends the page and sets skip to the total loaded. More pages are assumed only when the
     * total is a multiple of limit: 40 results keep paging on, while 35 turn it off. An empty page
     * stops paging and shows the no-data panel only when nothing was loaded at all. In every case
     * the query is then added to the history.
     */
    override fun getVoucherSuccess(list: ArrayList<VoucherEntity>) {
        try {
            sflShimmerHistoryPoint.visibility = View.GONE
            isLoading = false
            if (list.isNotEmpty()) {
                this.listVoucher.addAll(list)
                skip = this.listVoucher.size
                this.canLoadMore = this.listVoucher.size % this.limit == 0
                voucherSmallAdapter.notifyDataSetChanged()
                rlNoData.visibility = View.GONE
                rvData.visibility = View.VISIBLE
            } else {
                canLoadMore = false
                rlNoData.isVisible = this.listVoucher.isEmpty()
                rvData.isVisible = this.listVoucher.isNotEmpty()
            }
            addNewSearch()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initPresenter() {
        try {
            // The null check prevents a second presenter on repeated calls; onDestroyView nulls
            // it, so a rebuilt view attaches a new one.
            if (mPresenter == null) {
                mPresenter = SearchPresenter(requireContext())
                mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The history adapter must exist before addDataHistory notifies it, and listeners are attached
     * before the cached history is shown.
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

    private fun showShimmer() {
        try {
            sflShimmerHistoryPoint.visibility = View.VISIBLE
            rvData.visibility = View.GONE
            rlNoData.visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The whole list, including any clearing or deletions, is stored as JSON.
        try {
            // history is stored under the same key it was loaded from
            AppPreferences.setString(
                if (isVoucher == true) "CACHE_HISTORY_VOUCHER_MPOINT" else "CACHE_HISTORY_PROMOTION_MPOINT",
                MISACommon.convertObjectToJson(listHistory)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the presenter reference means replies that arrive after this point are not
        // requested through it. The EventBus check avoids unregistering a fragment that was never
        // registered.
        mPresenter = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

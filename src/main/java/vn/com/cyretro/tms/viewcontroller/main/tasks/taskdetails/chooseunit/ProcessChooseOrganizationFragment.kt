/*
 * Lets the user pick organization units from a tree loaded through the presenter, either several
 * at once or just one. The presenter's result arrives in onSuccessAllOU. It appends the units to
 * the flat listDataOriginal, drops orphaned children, applies the preselection and builds
 * listOrganizationDisplay, one level made of a head unit followed by its direct children. Taps in
 * OrganizationAdapter toggle selected flags on listDataOriginal, refill listSelectedOrganization
 * from them, then refresh the horizontal chip row and the title. Chip taps go the other way
 * through handleClickSelected. Typing in the search view filters every loaded unit, not just the
 * current level. In multiple mode the save button hands the selection to consumer, while single
 * mode returns on the first tap.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import android.annotation.SuppressLint
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson


import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewV2
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.utils.AppPreferences

/**
 * listSelectedOrganization is both the preselection read at start and the list this screen clears
 * and refills on every change, and consumer receives that same list object. mTitle replaces the
 * default title only while nothing is selected.
 */
class ProcessChooseOrganizationFragment(
    private val isMultiple: Boolean = true,
    private var listSelectedOrganization: ArrayList<OrganizationEntity>?,
    private var mTitle: String? = null,
    private var consumer: (ArrayList<OrganizationEntity>?) -> Unit
) : BaseFragment<IChooseMoreUnitContract.IChooseMoreUnitPresenter>(), IChooseMoreUnitContract.IChooseMoreUnitView {
    /**
     * Flat list of every loaded unit. It is appended on each load and cleared on refresh. Selected
     * flags are synced into it by organizationUnitID before listSelectedOrganization is rebuilt
     * from it.
     */
    private var listDataOriginal: ArrayList<OrganizationEntity>? = null
    /**
     * Current tree level: index 0 is the head unit and the rest are its direct children, as built
     * by getListCurrentOrganizationForDisplay. getAllDisplaySelectedChildCount and
     * handleClickSelected rely on this layout.
     */
    var listOrganizationDisplay: ArrayList<OrganizationEntity> = ArrayList()
    var adapter: OrganizationAdapter? = null
    /**
     * Drives the horizontal chip row of chosen units shown in rvSelected.
     */
    private var selectedAdapter: SelectedOrganizationAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_process_choose_more_unit_organization
    }

    override fun getPresenter(): IChooseMoreUnitContract.IChooseMoreUnitPresenter {
        return ChooseMoreUnitPresenter(this, compositeDisposable)
    }

    override fun initView(view: View) {
        try {
            // The title shows the formatted count when a preselection exists, otherwise mTitle or
            // the default organization string. buildListSelected and setTextShareWith repeat this
            // same rule.
            requireView().findViewById<TextView>(R.id.tvTitle).text =
                if ((listSelectedOrganization?.size ?: 0) > 0) {
                    String.format(
                        getString(R.string.organization_tittle_selected),
                        listSelectedOrganization?.size
                    )
                } else {
                    mTitle ?: getString(R.string.organization)
                }
            // Save is offered only in multiple mode, because single mode returns straight from the
            // click handlers.
            requireView().findViewById<TextView>(R.id.tvSave).visibility =
                if (isMultiple) VISIBLE else INVISIBLE

            // A pull-to-refresh also empties listSelectedOrganization, so when the reload reaches
            // processData there is no preselection and every unit comes back unselected.
            requireView().findViewById<SwipeRefreshLayout>(R.id.frmParent).setOnRefreshListener {
                listDataOriginal?.clear()
                listOrganizationDisplay.clear()
                listSelectedOrganization?.clear()
                mPresenter.getAllOU()
            }
            // The chip row and search view are set up before the main list. The search callback
            // reaches the adapter through the nullable field, so it acts only once initRcv has
            // assigned it.
            initRvSelected()
            initSearchView()
            initRcv()

            this.requireView().findViewById<ImageView>(R.id.icBack).setOnClickListener {
                parentFragmentManager.popBackStack()
            }
            this.requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
                parentFragmentManager.popBackStack()
                // consumer receives listSelectedOrganization itself, holding whatever the taps
                // left in it.
                consumer.invoke(listSelectedOrganization)
            }
            // Fragment fields outlive its view, so when the view is rebuilt with data already
            // loaded, no new request is sent.
            if (listDataOriginal.isNullOrEmpty()) {
                mPresenter.getAllOU()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Rebuilds the chip row from every selected unit in listDataOriginal, in list order and
     * without sorting. It then updates the title count and hides the row when nothing is selected.
     */
    private fun buildListSelected() {
        try {
            val resultListAll: ArrayList<OrganizationEntity> = ArrayList()
            resultListAll.addAll(
                listDataOriginal.orEmpty().filter { it.selected }
            )
            selectedAdapter?.mList = ArrayList(resultListAll.filter { it.selected })
            selectedAdapter?.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.tvTitle).text =
                if ((selectedAdapter?.mList?.size ?: 0) > 0) {
                    String.format(
                        getString(R.string.organization_tittle_selected),
                        selectedAdapter?.mList?.size
                    )
                } else {
                    mTitle ?: getString(R.string.organization)
                }
            if ((selectedAdapter?.mList?.size ?: 0) > 0) {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = GONE
            }


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds OrganizationAdapter with the click listener, the flat list and the selection list.
     * The adapter starts with listOrganizationDisplay, which holds nothing until onSuccessAllOU
     * supplies a new level.
     */
    private fun initRcv() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvData).layoutManager =
                LinearLayoutManager(mActivity)

            adapter = OrganizationAdapter(
                mActivity,
                object : OrganizationAdapter.ItemListener {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onClickItem(organizationItemResponse: OrganizationEntity, position: Int) {
                        try {
                            // Toggling the tapped object alone is not enough. The new flag is
                            // copied to every loaded item sharing its organizationUnitID, because
                            // listSelectedOrganization is rebuilt only from listDataOriginal.
                            organizationItemResponse.selected = !organizationItemResponse.selected
                            // sortOder only grows, so each tap stamps a larger sortOrder than any
                            // earlier tap; for example, the third tap in this fragment gives 3.
                            organizationItemResponse.sortOrder = ++sortOder
                            listDataOriginal?.forEach {
                                if (organizationItemResponse.organizationUnitID == it.organizationUnitID) {
                                    it.selected = organizationItemResponse.selected
                                }
                            }
                            // The selection is rebuilt from scratch each time, so it mirrors the
                            // flags in listDataOriginal, in that list's order.
                            listSelectedOrganization?.clear()
                            listSelectedOrganization?.addAll(listDataOriginal.orEmpty()
                                .filter { it.selected })
                            if ((listSelectedOrganization?.size ?: 0) > 0) {
                                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility =
                                    VISIBLE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility =
                                    GONE
                            }
                            adapter?.notifyDataSetChanged()
                            setTextShareWith()
                            // USER click vào 1 id trên cây tổ chức => Navigate về trang trước
                            if (!isMultiple) {
                                // In single mode the selection is replaced by the tapped unit
                                // alone and handed to consumer at once, so no save tap is needed.
                                listSelectedOrganization?.clear()
                                listSelectedOrganization?.add(organizationItemResponse)
                                parentFragmentManager.popBackStack()
                                consumer.invoke(listSelectedOrganization)
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    // Shows the tapped unit's level. A parent, or a unit with no parentID, becomes
                    // the head with its children below it; any other unit shows its parent's level
                    // instead.
                    override fun onGoToChild(organizationItemResponse: OrganizationEntity) {
                        try {
                            listOrganizationDisplay.clear()
                            listOrganizationDisplay.addAll(
                                getListCurrentOrganizationForDisplay(
                                    listDataOriginal,
                                    organizationItemResponse
                                )
                            )
                            adapter?.setNewData(listOrganizationDisplay)
                            // The adapter gets the full flat list here, whereas onSuccessAllOU and
                            // clearing the search give it only listOrganizationDisplay.
                            adapter?.listAllOrganization = listDataOriginal ?: ArrayList()
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    override fun onBackParent(itemParent: OrganizationEntity) {
                        try {
                            // Moves one level up by finding the unit whose id is
                            // itemParent.parentID. When no such unit is loaded, the display stays
                            // as it is.
                            val itemParentFound =
                                listDataOriginal?.firstOrNull { it.organizationUnitID == itemParent.parentID }
                                    ?: return
                            listOrganizationDisplay.clear()
                            listOrganizationDisplay.addAll(
                                getListCurrentOrganizationForDisplay(
                                    listDataOriginal,
                                    itemParentFound
                                )
                            )
                            adapter?.setNewData(listOrganizationDisplay)
                            adapter?.listAllOrganization = listDataOriginal ?: ArrayList()
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    // Tap on a row while searching. Unlike onClickItem it neither stamps sortOrder
                    // nor toggles rvSelected visibility, but it updates the selection, the chips
                    // and single-mode return the same way.
                    override fun onLayoutSearchClickItem(organizationItemResponse: OrganizationEntity, position: Int) {
                        try {
                            organizationItemResponse.selected =
                                !organizationItemResponse.selected // Check vào selected
                            listDataOriginal?.forEach {
                                if (organizationItemResponse.organizationUnitID == it.organizationUnitID) { // Check vào selected ở all data
                                    it.selected = organizationItemResponse.selected
                                }
                            }
                            listSelectedOrganization!!.clear()
                            listDataOriginal?.let { listAll ->
                                listSelectedOrganization!!.addAll(listAll
                                    .filter { it.selected }) // Thực hiện add lại danh sách all data vào list được chọn
                            }
                            adapter?.notifyDataSetChanged()
                            setTextShareWith()
                            if (!isMultiple) {
                                listSelectedOrganization?.clear()
                                listSelectedOrganization?.add(organizationItemResponse)
                                parentFragmentManager.popBackStack()
                                consumer.invoke(listSelectedOrganization)
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }
                },
                listDataOriginal ?: ArrayList(),
                listSelectedOrganization!!
            )
            adapter?.setNewData(listOrganizationDisplay)
            this.requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
            // The divider is added here. processSearch removes it while results are listed, and
            // clearing the search adds it back.
            context?.resources?.getDrawable(R.drawable.line_divider)?.let { divider ->
                val dividerItemDecoration = FirstItemDivider(divider)
                this.requireView().findViewById<RecyclerView>(R.id.rcvData)
                    .addItemDecoration(dividerItemDecoration)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvSelected() {
        try {
            // The chip row starts from listSelectedOrganization, so before any tap it shows the
            // preselection. Later taps replace mList with new lists through setTextShareWith or
            // buildListSelected.
            requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = VISIBLE
            selectedAdapter = SelectedOrganizationAdapter(ArrayList()) { organizationEntity ->
                handleClickSelected(organizationEntity)
            }.apply {
                mList = listSelectedOrganization ?: arrayListOf()
            }
            requireView().findViewById<RecyclerView>(R.id.rvSelected).adapter = selectedAdapter
            requireView().findViewById<RecyclerView>(R.id.rvSelected).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            if ((listSelectedOrganization?.size ?: 0) > 0) {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvSelected).visibility = GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initSearchView() {
        try {
            requireView().findViewById<SearchViewV2>(R.id.searchView).setHint(R.string.search_organization)
            requireView().findViewById<SearchViewV2>(R.id.searchView).timeSearchDelay = 500L
            // An empty query leaves search mode, hides the no-data view and restores the current
            // level. Any other text runs processSearch over all loaded units.
            requireView().findViewById<SearchViewV2>(R.id.searchView).setOnTextChangeConsumer { searchText ->
                if (MISACommon.isNullOrEmpty(searchText)) {
                    adapter?.searchMode = false
                    requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = GONE
                    adapter?.setNewData(listOrganizationDisplay)
                    adapter?.listAllOrganization = listOrganizationDisplay
                    context?.resources?.getDrawable(R.drawable.line_divider)?.let { divider ->
                        val dividerItemDecoration = FirstItemDivider(divider)
                        this.requireView().findViewById<RecyclerView>(R.id.rcvData)
                            .addItemDecoration(dividerItemDecoration)
                    }
                } else {
                    processSearch()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun onSuccessAllOU(data: ArrayList<OrganizationEntity?>?) {
        //Kết thúc swipe
        requireView().findViewById<SwipeRefreshLayout>(R.id.frmParent).isRefreshing = false
        if (data.isNullOrEmpty()) return

        // A null or empty list is swapped for a new one, and new units are always appended. This
        // is why the refresh handler clears listDataOriginal before reloading.
        if (listDataOriginal.isNullOrEmpty()) {
            listDataOriginal = arrayListOf()
        }
        listDataOriginal?.addAll(data.filterNotNull())
        // Lưu cache tạm
        AppPreferences.setString(
            "KEY_CACHE_LIST_ORGANIZATION",
            Gson().toJson(data)
        )
        // processData must run before the adapter is fed, because it filters listDataOriginal,
        // applies the preselection and builds the new listOrganizationDisplay.
        processData()
        adapter?.setNewData(listOrganizationDisplay)
        adapter?.listAllOrganization = listOrganizationDisplay
    }

    // Hàm lọc ra danh sách phòng ban hiển thị ở trang hiện tại
    private fun getListCurrentOrganizationForDisplay(
        listAllOrganization: ArrayList<OrganizationEntity>?,
        organizationCheck: OrganizationEntity?
    ): ArrayList<OrganizationEntity> {
        // Returns one level: the head at index 0, then its direct children in flat-list order. For
        // example, with P having children A, L and B in that order, both L and P give [P, A, L,
        // B].
        val result = ArrayList<OrganizationEntity>()
        try {
            // isParent is compared with true, 1 and 1.0, so a boolean or a numeric flag marks a
            // parent. A unit with null parentID also heads its own level.
            if ((organizationCheck?.isParent == true) || (organizationCheck?.isParent == 1)
                || (organizationCheck?.isParent == 1.0)
                || organizationCheck?.parentID == null
            ) {
                organizationCheck?.let { result.add(it) }
            } else {
                // If the parent is not loaded, there is no head, and getAllDirectChild below gets
                // null, returning the units whose parentID is null.
                val parentItem =
                    listAllOrganization?.firstOrNull { it.organizationUnitID == organizationCheck?.parentID }
                parentItem?.let { result.add(it) }
            }
            val directChildren = getAllDirectChild(result.firstOrNull(), listAllOrganization ?: ArrayList())
            result.addAll(directChildren)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return result
    }


    /**
     * Collects units whose parentID equals the parent's organizationUnitID, one level deep and in
     * list order. A null parent matches units whose parentID is null.
     */
    private fun getAllDirectChild(
        parent: OrganizationEntity?,
        listAllOrganization: ArrayList<OrganizationEntity>?
    ): ArrayList<OrganizationEntity> {
        val result = ArrayList<OrganizationEntity>()
        try {
            listAllOrganization?.forEach {
                if (it.parentID == parent?.organizationUnitID) {
                    result.add(it)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return result
    }

    /**
     * A unit counts as a root when its parentID is null, equals the constant checked here, or
     * names no loaded unit. processData opens on the first such unit.
     */
    private fun isRoot(it: OrganizationEntity): Boolean {
        if (it.parentID == null || it.parentID == "00000000-0000-0000-0000-000000000000") return true
        return listDataOriginal?.firstOrNull { item -> item.organizationUnitID == it.parentID } == null
    }


    /**
     * Matches the text read from etSearch against every loaded unit, not just the current level.
     * Both the name and the query pass through MISACommon.removeVietnameseSign before a
     * case-insensitive contains check.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun processSearch() {
        try {
            val listSearchResult: ArrayList<OrganizationEntity> = ArrayList()
            listSearchResult.addAll(
                listDataOriginal?.filter { item ->
                    MISACommon.removeVietnameseSign(item.organizationUnitName ?: "")
                        .contains(
                            MISACommon.removeVietnameseSign(
                                requireView().findViewById<SearchViewV2>(R.id.searchView).etSearch.text.toString()
                            ), true
                        )
                } as ArrayList<OrganizationEntity>
            )
            adapter?.searchMode = true //Khi tìm kiếm, kích hoạt chế độ tìm kiếm
            adapter?.setNewData(listSearchResult)
            // An empty result shows the no-data view. Otherwise the single divider decoration is
            // removed, so results are listed without it.
            if (listSearchResult.size == 0) {
                requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnNoData).visibility = GONE
                if (requireView().findViewById<RecyclerView>(R.id.rcvData).itemDecorationCount == 1) {
                    requireView().findViewById<RecyclerView>(R.id.rcvData).removeItemDecorationAt(0)
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    // Handle sự kiện để bỏ chọn đối tượng ở phần "Đã chọn"
    @SuppressLint("NotifyDataSetChanged")
    private fun handleClickSelected(it: OrganizationEntity) {
        try {
            it.selected = !it.selected

            // Besides the unit itself, every loaded unit whose parentID is this unit's id takes
            // the same flag. Removing a parent chip therefore also clears its direct children, one
            // level deep.
            listDataOriginal?.forEach { organizationEntity ->
                if (it.organizationUnitID == organizationEntity.parentID || it.organizationUnitID == organizationEntity.organizationUnitID) {
                    organizationEntity.selected = it.selected
                }
            }
            // The head of the current level is marked selected only when all its shown children
            // are. For example, [P, A, B] with A and B selected gives 2 == 2, so P is selected;
            // with no children shown, 0 == 0 also selects it.
            listOrganizationDisplay.firstOrNull()?.selected =
                (getAllDisplaySelectedChildCount() == (listOrganizationDisplay.size - 1))

            // The head's new flag is copied to the first loaded unit with the same id, then the
            // loop stops.
            for (item in listDataOriginal ?: ArrayList()) {
                if (item.organizationUnitID == listOrganizationDisplay.firstOrNull()?.organizationUnitID) {
                    item.selected = listOrganizationDisplay.firstOrNull()?.selected ?: false
                    break
                }
            }

            listSelectedOrganization?.clear()
            listDataOriginal?.let { listAll ->
                listSelectedOrganization?.addAll(
                    listAll.filter { filterSelected -> filterSelected.selected }
                )
            }
            adapter?.notifyDataSetChanged()
            // Here buildListSelected, not setTextShareWith, refreshes the chips, so they appear in
            // list order without the comparator.
            buildListSelected()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    // Cập nhật danh sách đối tượng đã chọn và tiêu đề
    @SuppressLint("NotifyDataSetChanged")
    private fun setTextShareWith() {
        // Gathers every selected unit from listDataOriginal as the source for the chip row.
        val resultListAll: ArrayList<OrganizationEntity> = ArrayList()
        resultListAll.addAll(
            listDataOriginal.orEmpty().filter { it.selected }
        )
        val listSelectedAll = copyList(resultListAll)
        resultListAll.forEach {
            for (i in getAllDirectChild(it, listDataOriginal)) {
                val index = resultListAll.indexOf(i)
                if (index != -1) {
                    listSelectedAll!![index].selected = false
                }
            }
        }
        val listSelectedDisplay: ArrayList<OrganizationEntity> = ArrayList()
        listSelectedDisplay.addAll(
            resultListAll.filter { it.selected })
        // Chips are ordered with OrganizationSortOrderComparator only when there are at least two.
        if (listSelectedDisplay.size > 1) {
            listSelectedDisplay.sortWith(
                OrganizationSortOrderComparator<OrganizationEntity>()
            )
        }
        selectedAdapter?.mList = listSelectedDisplay
        selectedAdapter?.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            if ((selectedAdapter?.mList?.size ?: 0) > 0) {
                String.format(
                    getString(R.string.organization_tittle_selected),
                    selectedAdapter?.mList?.size
                )
            } else {
                mTitle ?: getString(R.string.organization)
            }

        // Scrolls the chip row to its last position, size - 1; for example, 4 chips scroll to
        // index 3.
        requireView().findViewById<RecyclerView>(R.id.rvSelected).smoothScrollToPosition(
            selectedAdapter?.mList?.let {
                it.size - 1
            } ?: 0
        )
    }

    /**
     * Deep-copies the list by writing it to JSON with Gson and reading it back through
     * OrganizationListTypeToken, so the copies share no objects with the input. On an exception it
     * returns an empty list.
     */
    private fun copyList(listSelectedAll: ArrayList<OrganizationEntity>): ArrayList<OrganizationEntity>? {
        try {
            val listCopySelectedAll: ArrayList<OrganizationEntity>? =
                MISACommon.convertJsonToList(Gson().toJson(listSelectedAll), OrganizationListTypeToken().type)
            return listCopySelectedAll
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return ArrayList()
    }

    /**
     * Prepares freshly loaded data: it drops orphaned non-parents, applies the preselection, then
     * opens on the first root's level.
     */
    private fun processData() {
        try {
            // Only units whose isParent is exactly false are checked, and they are kept only when
            // their parent is loaded. For example, leaf X whose parentID names no loaded unit is
            // removed, while a parent unit is kept even without its own parent.
            val resultFilterData = listDataOriginal?.filter {
                if (it.isParent == false) {
                    listDataOriginal?.firstOrNull { parent -> parent.organizationUnitID == it.parentID } != null
                } else {
                    true
                }
            } ?: listOf()
            listDataOriginal?.clear()
            listDataOriginal?.addAll(resultFilterData)

            if (listSelectedOrganization.isNullOrEmpty()) {
                listDataOriginal?.forEach { item ->
                    if (isMultiple)
                        item.selected = true
                }
                // This pass clears every flag, so with no preselection all units start unselected
                // in both modes.
                listDataOriginal?.forEach { item ->
                    item.selected = false
                }
            } else {
                // Each preselected entity is marked, and the loaded unit with the same id gets the
                // flag too. Preselected ids that were not loaded stay only in
                // listSelectedOrganization.
                listSelectedOrganization?.forEach {
                    it.selected = true
                    listDataOriginal?.firstOrNull { item -> item.organizationUnitID == it.organizationUnitID }?.selected =
                        it.selected
                }
            }
            // listOrganizationDisplay gets a new list object here, and the adapter sees it only
            // through the setNewData call in onSuccessAllOU.
            listOrganizationDisplay =
                getListCurrentOrganizationForDisplay(
                    listDataOriginal,
                    listDataOriginal?.firstOrNull { isRoot(it) })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Counter stamped into sortOrder by onClickItem. It is never reset, so values keep rising
     * across refreshes for the life of this fragment.
     */
    private var sortOder = 0
    /**
     * Counts selected items in listOrganizationDisplay from index 1, skipping the head; for
     * example, [P, A selected, B] gives 1.
     */
    fun getAllDisplaySelectedChildCount(): Int {
        var allDisplaySelectedChildCount = 0
        var i = 1
        while (i < listOrganizationDisplay.size) {
            val item = listOrganizationDisplay[i]
            if (item.selected) {
                allDisplaySelectedChildCount++
            }
            i++
        }
        return allDisplaySelectedChildCount
    }
}

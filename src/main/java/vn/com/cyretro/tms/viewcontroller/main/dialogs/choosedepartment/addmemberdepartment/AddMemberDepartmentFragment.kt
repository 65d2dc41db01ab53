/*
 * Lets the user pick members for a department. A paged, searchable list of active users fills
 * rvData, and checked members collect in a horizontal strip. When Next is tapped, that strip's
 * list is handed, with the role areas, to DecentralizeMemberInDepart. initView parses the
 * preselected members from the MEMBER argument and asks the presenter for permissions and
 * organizations, but the first member request is sent only once getOrganizationSuccess runs. Every
 * query goes through callServiceGetData, and its results come back through displayAllMember, which
 * appends them to items. Selection is kept in step by userID across two places: the isCheck flag
 * on rows in items and membership in selectedItemList.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_add_member_department.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.StringUtility
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.MemberBinder
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.OrganizationFragment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize.DecentralizeMemberInDepart

@SuppressLint("NotifyDataSetChanged")
class AddMemberDepartmentFragment : BaseFragment<AddMemberDepartmentPresenter>(),
    IAddMemberDepartmentContact.IAddMemberDepartmentView {
    /**
     * Gate for paging: set true only when the last page came back full, and cleared before each
     * load-more request so further scroll events do not send duplicate requests while one is
     * pending.
     */
    private var isLoadMore: Boolean = false
    /**
     * Holds the rows shown in rvData; initRcv hands this same instance to multitypeAdapter, so
     * later changes must mutate it in place rather than reassign it, or the adapter would keep
     * showing the old list.
     */
    var items = arrayListOf<Member>()
    val multitypeAdapter = MultiTypeAdapter()
    val adapterSelect = MultiTypeAdapter()
    /**
     * Backs adapterSelect by the same instance, so adding or removing here followed by a notify
     * updates the horizontal strip; it is also the list passed on when Next is tapped.
     */
    var selectedItemList = arrayListOf<Member>()
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0
    /**
     * Page number sent with each request; displayAllMember advances it after a full page, and the
     * search, toggle and organization handlers reset it.
     */
    private var pageIndex = 1
    private var currentOrganization: OrganizationEntity? = null
    private var listAllOrganization: ArrayList<OrganizationEntity> = arrayListOf()
    /**
     * When false, requests are sent with no organization filter and the organization row is
     * hidden.
     */
    var organizationEnable = true
    /**
     * Filled by the presenter and shown when the search text is cleared.
     */
    var listAllDepartmentUser: ArrayList<Member>? = null
    /**
     * Replaced wholesale by onSuccessListRole and forwarded to the next screen together with the
     * selection.
     */
    var mListRoleArea = arrayListOf<RoleAreaEntity>()

    companion object {
        const val MEMBER = "MEMBER"
        // The string is the JSON form of a list of Member, parsed back by getDataBundle with
        // DepartmentMemberListTypeToken.
        fun newBundle(member: String): Bundle {
            return bundleOf(MEMBER to member)
        }
    }

    override fun initView(view: View) {
        try {
            activity?.window?.statusBarColor = Color.WHITE
            // Order matters here: getDataBundle writes the preselected members into items, they
            // are copied into selectedItemList, and only afterwards does initRcv replace items
            // with an empty list for search results. Running initRcv first would lose the
            // preselection.
            getDataBundle()
            selectedItemList.addAll(items)
            hideShowMemberChoose()
            mPresenter.getListDepartmentPermissionAdd()
            initRcv()
            initSearchView()
            initListener()
            initRecyclerSelectMember()
            displayOrganizationMode()
            // The first member request is sent from getOrganizationSuccess, so the list stays
            // empty until organizations have loaded.
            mPresenter.getOrganization()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Call service get data
     */
    private fun callServiceGetData() {
        // The organization filter is sent only while organization mode is on; otherwise null is
        // passed even if an organization was chosen earlier.
        mPresenter.getDepartmentActiveUser(
            edt.text.toString(),
            if (organizationEnable) currentOrganization else null,
            pageIndex
        )
    }

    override fun onSuccessListRole(listRole: ArrayList<RoleAreaEntity>?) {
        try {
            // Clears first so a repeated callback replaces the role areas instead of appending to
            // them; a null result leaves the list empty.
            mListRoleArea.clear()
            if (listRole != null) this.mListRoleArea.addAll(listRole)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun setListDepartmentUser(listDepartmentUser: ArrayList<Member>?) {
        this.listAllDepartmentUser = listDepartmentUser
    }

    /**
     * Display organization mode
     */
    private fun displayOrganizationMode() {
        try {
            // The organization row shows only when the mode is on and an organization is current.
            // If organizations came back empty, getOrganizationSuccess has already turned the mode
            // off.
            if (organizationEnable) {
                ivOrganization.setImageResource(R.drawable.ic_organization_enable)
                lnOrganization.visibility = View.VISIBLE
                if (this.currentOrganization != null) {
                    tvOrganization.text =
                        currentOrganization?.organizationUnitName
                } else {
                    lnOrganization.visibility = View.GONE
                }
            } else {
                ivOrganization.setImageResource(R.drawable.ic_organization_disable)
                lnOrganization.visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * get Data Bundle
     */
    private fun getDataBundle() {
        try {
            arguments?.let {
                // A missing or empty MEMBER value closes the screen; when arguments itself is null
                // nothing happens and items keeps its empty default. A JSON result of null also
                // falls back to an empty list.
                if (it.getString(MEMBER)?.isNotEmpty() == true) {
                    val mString = it.getString(MEMBER) ?: ""
                    val type: Type = DepartmentMemberListTypeToken().type
                    items = MISACommon.convertJsonToList(mString, type) ?: arrayListOf()
                } else {
                    activity?.onBackPressed()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hide View Nếu Khong co dell chọn member
     */
    private fun hideShowMemberChoose() {
        // Hides the selected-members strip whenever nothing is selected, so it takes no space.
        rvMemberSelect.visibility =
            if (selectedItemList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Listener
     */
    private fun initListener() {
        try {
            ivOrganization.setOnClickListener(organizationModeListener)
            lnOrganization.setOnClickListener(chooseOrganizationListener)
            // Next is not blocked when the selection is empty; the alpha set in onItemSelect only
            // changes how the button looks.
            tvNext.onClick {

                (mActivity as? AloneFragmentActivity)?.addFragment(
                    DecentralizeMemberInDepart.newInstance(
                        selectedItemList,
                        "TYPE_DEPARTMENT", mListRoleArea
                    )
                )

            }
            icClose.onClick {
                mActivity.onBackPressed()
            }
            tvCancel.onClick {
                mActivity.onBackPressed()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * init Rcv
     */
    private fun initRcv() {
        try {
            items = arrayListOf()
            multitypeAdapter.register(
                Member::class.java,
                MemberBinder(object : MemberBinder.IItemCallback {
                    override fun onItemSelect(pos: Int) {
                        // A null isCheck counts as unchecked, so the first tap always checks the
                        // row.
                        items[pos].isCheck = !(items[pos].isCheck ?: false)
                        multitypeAdapter.notifyItemChanged(pos)
                        // Unchecking removes the selected entry with the same userID rather than
                        // the same object, because preselected members come from the parsed bundle
                        // and are different instances from the rows returned by the server.
                        if (items[pos].isCheck != true) {
                            val removeItem =
                                selectedItemList.firstOrNull { it.userID.equals(items[pos].userID) }
                            if (removeItem != null)
                                selectedItemList.remove(removeItem)

                        } else {
                            selectedItemList.add(items[pos])
                        }
                        hideShowMemberChoose()
                        adapterSelect.notifyDataSetChanged()
                        if (selectedItemList.size > 0) {
                            tvNext.alpha = 1f
                        } else {
                            tvNext.alpha = 0.3f
                        }
                    }
                })
            )
            multitypeAdapter.items = items
            val linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            rvData.layoutManager = linearLayoutManager
            rvData.adapter = multitypeAdapter
            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    visibleItemCount = linearLayoutManager.childCount
                    totalItemCount = linearLayoutManager.itemCount
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    // Load more fires when the last visible row reaches the end. For example, with
                    // 8 visible children, first visible position 12 and 20 items, 8 + 12 = 20 >=
                    // 20 triggers a request if isLoadMore is set.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (isLoadMore) {
                            // Cleared before the call so the many onScrolled events that follow do
                            // not send the same page again; displayAllMember sets it back when a
                            // full page arrives.
                            isLoadMore = false
                            progress.visibility = View.VISIBLE
                            callServiceGetData()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * initRecyclerSelectMember
     */
    private fun initRecyclerSelectMember() {
        try {
            rvMemberSelect.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapterSelect.register(

                Member::class.java,
                MemberSelectDelegate(

                    deleteConsumer = {
                        selectedItemList.removeIf { itFilter -> itFilter.userID == it.userID }
                        items.firstOrNull { itIf -> itIf.userID == it.userID }
                            ?.apply { this.isCheck = false }
                        adapterSelect.notifyDataSetChanged()
                        multitypeAdapter.notifyDataSetChanged()
                    }

                    )
            )
            adapterSelect.items = selectedItemList
            rvMemberSelect.adapter = adapterSelect
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * init Search ViewSearch View
     */
    private fun initSearchView() {
        try {
            // textChanges emits the current text once on subscribe. skip(1) drops that first
            // debounced value so opening the screen does not trigger a search.
            // distinctUntilChanged ignores repeats, and debounce waits for a one-second pause in
            // typing.
            CompositeDisposable().add(RxTextView.textChanges(edt)
                .map { charSequence -> charSequence.toString() }
                .doOnNext { s -> ivClear.visibility = if (StringUtility.isNullOrEmpty(s)) View.GONE else View.VISIBLE }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .debounce(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .skip(1)
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                        items.clear()
                        multitypeAdapter.notifyDataSetChanged()
                    }

                    override fun onNext(t: String) {
                        items.clear()
                        multitypeAdapter.notifyDataSetChanged()
                        // An empty query first shows the stored department users with the
                        // job-position label flag set, then resets paging and clears the list
                        // again before requesting fresh data.
                        if (t.isEmpty()) {
                            listAllDepartmentUser?.forEach { it.isUseJobPositionNameToDisplay = true }
                            displayAllMember(listAllDepartmentUser ?: arrayListOf())
                            pageIndex = 0
                            items.clear()
                            multitypeAdapter.notifyDataSetChanged()
                        } else {
                            // Paging here restarts from 0, while the organization handlers restart
                            // from 1.
                            pageIndex = 0
                        }
                        callServiceGetData()
                    }

                    override fun onError(e: Throwable) {
                    }

                })
            )

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Display All Member
     */
    override fun displayAllMember(list: ArrayList<Member>?) {
        try {
            progress.visibility = View.GONE
            // An empty or null page ends paging. The no-data view is shown further down only if
            // items is empty as a whole, so an empty later page keeps the rows already loaded.
            if (list.isNullOrEmpty()) {
                isLoadMore = false
            } else {
                tvNodata.visibility = View.GONE
                rvData.visibility = View.VISIBLE
                // A page of exactly 20 is taken to mean more may follow. For example, 20 rows with
                // pageIndex 1 set isLoadMore true and pageIndex 2, while 7 rows stop paging.
                if (list.size == 20) {
                    isLoadMore = true
                    pageIndex += 1
                } else {
                    isLoadMore = false
                }
            }

            // Rows already in the selection are marked checked before display, so a member picked
            // earlier, or preselected through the bundle, stays ticked after a new search or page.
            list?.forEach {
                if (isExist(it, selectedItemList)) {
                    it.isCheck = true
                }
            }

            items.addAll(list ?: arrayListOf())
            multitypeAdapter.notifyDataSetChanged()
            if (items.size <= 0) {
                tvNodata.visibility = View.VISIBLE
                rvData.visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * displayViewNoData
     */
    override fun displayViewNoData() {
        // Only the spinner is hidden; the list and the no-data view are left as they are.
        progress.visibility = View.GONE
    }

    /**
     * Toggle organization mode
     */
    private var organizationModeListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            // Toggling restarts the query from page 1 with an empty list, with or without the
            // organization filter depending on the new mode.
            organizationEnable = !organizationEnable
            pageIndex = 1
            displayOrganizationMode()
            items.clear()
            multitypeAdapter.notifyDataSetChanged()
            callServiceGetData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Choose Organization
     */
    private var chooseOrganizationListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            val listParentID = arrayListOf<String>()
            // listParentID grows as the loop runs, so an organization is flagged as a parent when
            // its parentID matches no code seen at or before it in the list. For example, with
            // [A(code a, parent none), B(code b, parent a)], A is a parent and B is not, so the
            // result depends on list order.
            listAllOrganization.forEach {
                it.organizationUnitCode?.let { it1 -> listParentID.add(it1) }
                it.isParent = !listParentID.contains(it.parentID)
            }
            if (mActivity is AloneFragmentActivity) {
                (mActivity as AloneFragmentActivity).addFragment(
                    OrganizationFragment(
                        listDataOriginal = listAllOrganization,
                        currentOrganization = currentOrganization,
                        consumer = { organizationSelect ->
                            pageIndex = 1
                            currentOrganization = organizationSelect
                            tvOrganization.text = currentOrganization?.organizationUnitName
                            items.clear()
                            multitypeAdapter.notifyDataSetChanged()
                            callServiceGetData()
                        }
                    )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Get Organization Success
     */
    override fun getOrganizationSuccess(listData: ArrayList<OrganizationEntity>?) {
        try {
            // With no organizations, organization mode is switched off so requests go unfiltered;
            // otherwise the first organization becomes the current filter. In both cases the first
            // member request is sent afterwards.
            if (listData.isNullOrEmpty()) {
                organizationEnable = false
                displayOrganizationMode()
            } else {
                listAllOrganization.addAll(listData)
                currentOrganization = listAllOrganization[0]
                displayOrganizationMode()
            }
            callServiceGetData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Linear scan that returns on the first userID match. Because Kotlin's nullable equals treats
     * two nulls as equal, a member with a null userID matches any entry whose userID is null.
     */
    fun isExist(member: Member?, list: ArrayList<Member>?): Boolean {
        var isExist = false
        try {
            list?.forEach {
                if (member?.userID.equals(it.userID)) {
                    isExist = true
                    return isExist
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return isExist
    }

    override fun getLayoutId() = R.layout.fragment_add_member_department

    override fun getPresenter(): AddMemberDepartmentPresenter {
        // Hands the presenter the base fragment's compositeDisposable, so its subscriptions live
        // in the container that the base class owns.
        return AddMemberDepartmentPresenter(this, this.compositeDisposable)
    }
}

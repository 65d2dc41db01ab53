/*
 * Lets the user search for active users and pick some to add to a department or a project, then
 * passes the picks to the next screen. initView reads the arguments, builds the list and search
 * box, and asks the presenter for organizations. getOrganizationSuccess then starts the first user
 * query. Each query goes through callServiceGetData, and the presenter answers by calling
 * displayAllMember, which appends a page and arms the scroll listener to fetch the next one. Picks
 * are kept in selectedItemList, matched by userID, so they survive new searches and pages.
 * EventBus events close the screen.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.jakewharton.rxbinding2.widget.RxTextView

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_add_member_to_department.*

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.eventbus.AddMemberInDepartmentEvent
import vn.com.cyretro.tms.eventbus.AddMemberInProjectEvent
import vn.com.cyretro.tms.utils.StringUtility
import vn.com.cyretro.tms.viewcontroller.department.AddMemberEvent
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize.DecentralizeMemberInDepart

class AddMemberToDepartmentFragment : BaseFragment<IAddMemberToDepartmentContract.IAddMemberToDepartmentPresenter>(), IAddMemberToDepartmentContract.IAddMemberToDepartmentView {
    lateinit var mListCurrentMember: ArrayList<Member>
    /**
     * Not used here except to forward to DecentralizeMemberInDepart in decentralize().
     */
    lateinit var mListRoleArea: ArrayList<RoleAreaEntity>
    /**
     * When set, decentralize() adds the next fragment inside the current activity, and
     * AddMemberInProjectEvent hands its items to this callback.
     */
    var consumer: ((ArrayList<Member>) -> Unit)? = null

    override fun getPresenter(): IAddMemberToDepartmentContract.IAddMemberToDepartmentPresenter {
        // Passes this view and compositeDisposable to the presenter.
        return AddMemberToDepartmentPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_member_to_department
    }

    /**
     * True only after a full page has arrived; the scroll listener resets it before requesting, so
     * one scroll burst sends at most one request.
     */
    private var isLoadMore: Boolean = false
    lateinit var multitypeAdapter: MultiTypeAdapter
    /**
     * Backing list of multitypeAdapter; cleared when a filter changes, appended to by
     * displayAllMember.
     */
    lateinit var items: ArrayList<Member>
    /**
     * Cache filled by the presenter through setListDepartmentUser and shown when the search text
     * becomes empty.
     */
    var listAllDepartmentUser: ArrayList<Member>? = null
    /**
     * "TYPE_DEPARTMENT" selects the department query; any other value selects the general one.
     */
    lateinit var currentScreen: String
    /**
     * Survives clearing of items, so a user picked under one search stays picked under the next.
     */
    var selectedItemList = arrayListOf<Member>()
    private var isAddUserNotInSystem = true
    private var currentID = 0

    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var pastVisiblesItems = 0

    /**
     * Filled only by getOrganizationSuccess; OrganizationFragment receives this same list.
     */
    private val listAllOrganization = arrayListOf<OrganizationEntity>()
    /**
     * Stays null when no root unit is found, which keeps the organization row hidden.
     */
    private var currentOrganization: OrganizationEntity? = null

    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.parseColor("#ffffff")
            // getDataBundle runs first so currentScreen and currentID are set before any request.
            // initRcv runs before initSearchView because the search callbacks use items and the
            // adapter. The organization request goes last because its success callback starts the
            // first load.
            getDataBundle()
            initRcv()
            initSearchView()
            initListener()
            displayOrganizationMode()
            mPresenter.getOrganization()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Page number sent with each query; displayAllMember moves it forward after a full page.
     */
    private var pageIndex = 1
    /**
     * When false, the organization filter is sent as null.
     */
    var organizationEnable = true

    private fun callServiceGetData() {
        // get data from api
        if (currentScreen == "TYPE_DEPARTMENT") {
            // Example: on a department screen with text "an" and the filter on, this calls
            // getDepartmentActiveUser("an", currentID, isAddUserNotInSystem, currentOrganization,
            // pageIndex).
            mPresenter.getDepartmentActiveUser(edt.text.toString(), currentID, isAddUserNotInSystem, if (!organizationEnable) null else currentOrganization, pageIndex)
        } else {
            mPresenter.getActiveUser(edt.text.toString(), currentID, isAddUserNotInSystem, if (!organizationEnable) null else currentOrganization, pageIndex)
        }
    }

    private fun initListener() {
        try {
            ivOrganization.setOnClickListener(organizationModeListener)
            lnOrganization.setOnClickListener(chooseOrganizationListener)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Flips the filter and reloads from page 1, clearing the list first so rows from the old
     * filter don't mix with the new ones.
     */
    private val organizationModeListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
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

    private val chooseOrganizationListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            // Walks the units in order, collecting the codes seen so far. A unit is marked as a
            // parent when its parentID is not among the codes collected up to and including
            // itself. Example: [A(code a, parent null), B(code b, parent a)] marks A as a parent
            // (null is not in [a]) but not B (a is in [a, b]).
            val listParentID = arrayListOf<String>()
            listAllOrganization.forEach {
                it.organizationUnitCode?.let {
                    listParentID.add(it)
                }
                it.isParent = listParentID.contains(it.parentID).not()
            }
            // Outside AloneFragmentActivity the click does nothing.
            if (mActivity is AloneFragmentActivity) {
                (mActivity as AloneFragmentActivity).addFragment(
                        OrganizationFragment(listAllOrganization, currentOrganization) {
                            // Runs when a unit is picked in OrganizationFragment; it restarts
                            // paging under the new unit.
                            pageIndex = 1
                            currentOrganization = it
                            tvOrganization.text = currentOrganization?.organizationUnitName
                            items.clear()
                            multitypeAdapter.notifyDataSetChanged()
                            callServiceGetData()
                        }
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The organization row is shown only when the filter is on and a unit is selected; the icon
     * shows only the on/off state.
     */
    private fun displayOrganizationMode() {
        try {
            if (organizationEnable) {
                ivOrganization.setImageResource(R.drawable.ic_organization_enable)
                lnOrganization.visibility = View.VISIBLE
                if (currentOrganization != null) {
                    tvOrganization.text = currentOrganization?.organizationUnitName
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

    private fun getDataBundle() {
        try {
            // Without arguments (the newInstance path) this block is skipped and the fields set by
            // newInstance are kept. With a bundle from newBundle, every field is overwritten, with
            // defaults of true and 0 for missing keys.
            arguments?.apply {
                this@AddMemberToDepartmentFragment.currentScreen = this.getString("TYPE_CURRENT_SCREEN")
                        ?: "TYPE_PROJECT"
                // The lists travel as JSON strings and are rebuilt here with the type tokens'
                // types.
                mListCurrentMember = Gson().fromJson(this.getString("LIST_CURRENT_MEMBER"), CurrentMemberListTypeToken().type)
                mListRoleArea = Gson().fromJson(this.getString("LIST_ROLE_AREA"), RoleAreaListTypeToken().type)
                this@AddMemberToDepartmentFragment.isAddUserNotInSystem = this.getBoolean("IS_ADD_USER_NOT_IN_SYSTEM", true)
                this@AddMemberToDepartmentFragment.currentID = this.getInt("CURRENT_ID", 0)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            items = arrayListOf()
            multitypeAdapter = MultiTypeAdapter()
            multitypeAdapter.register(Member::class.java, MemberBinder(
                    object : MemberBinder.IItemCallback {
                        override fun onItemSelect(pos: Int) {
                            // Toggles the row's check mark. A newly checked user not yet picked is
                            // added; otherwise the first picked entry with the same userID is
                            // removed.
                            items[pos].isCheck = !items[pos].isCheck!!
                            multitypeAdapter.notifyItemChanged(pos)
                            if (items[pos].isCheck!! && !isExist(items[pos], selectedItemList)) {
                                selectedItemList.add(items[pos])
                            } else {
                                for (item in selectedItemList) {
                                    if (item.userID.equals(items[pos].userID)) {
                                        // The break after removing is needed: continuing a
                                        // for-each over a list just changed would throw
                                        // ConcurrentModificationException.
                                        selectedItemList.remove(item)
                                        break
                                    }
                                }
                            }
                            // tvNext is shown faded while nothing is picked.
                            if (selectedItemList.size > 0) {
                                tvNext.alpha = 1f
                            } else {
                                tvNext.alpha = 0.3f
                            }
                        }
                    }
            ))
            multitypeAdapter.items = items
            val layout = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            rvData.layoutManager = layout
            rvData.adapter = multitypeAdapter
            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    visibleItemCount = layout.childCount
                    totalItemCount = layout.itemCount
                    pastVisiblesItems = layout.findFirstVisibleItemPosition()
                    // Example: 5 rows visible from position 15 with 20 items gives 5 + 15 >= 20,
                    // so the next page is requested if isLoadMore is set.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (isLoadMore) {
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

    private fun initSearchView() {
        try {
            //search
            val dis = RxTextView.textChanges(edt)
                    .map {
                        return@map it.toString()
                    }.doOnNext {
                        // Runs before debounce, so the clear icon follows every keystroke right
                        // away.
                        ivClear.visibility = if (StringUtility.isNullOrEmpty(it)) View.GONE else View.VISIBLE
                    }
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

                        override fun onError(e: Throwable) {
                            TODO("not implemented")
                        }

                        override fun onNext(t: String) {
                            items.clear()
                            multitypeAdapter.notifyDataSetChanged()
                            if (t.isEmpty()) {
                                //display all
                                this@AddMemberToDepartmentFragment.listAllDepartmentUser.let {
                                    it?.forEach {
                                        it.isUseJobPositionNameToDisplay = true
                                    }
                                }
                                displayAllMember(this@AddMemberToDepartmentFragment.listAllDepartmentUser
                                        ?: arrayListOf())
                                pageIndex = 0
                                items.clear()
                                multitypeAdapter.notifyDataSetChanged()
                            } else {
                                pageIndex = 0
                            }
                            // Every settled text change after the first reloads the list with the
                            // new text.
                            callServiceGetData()
                        }
                    })

            // The subscription is added to a new CompositeDisposable created just here.
            CompositeDisposable().add(dis)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun displayAllMember(list: ArrayList<Member>) {
        try {
            progress.visibility = View.GONE
            if (list.isEmpty()) {
                isLoadMore = false
            } else {
                tvNodata.visibility = View.GONE
                rvData.visibility = View.VISIBLE
                // A page of exactly 10 means more may follow: isLoadMore is armed and pageIndex
                // advances (1 → 2). A page of 7 ends paging.
                if (list.size == 10) {
                    isLoadMore = true
                    pageIndex++
                } else {
                    isLoadMore = false
                }
            }

            list.forEach {
                // Re-checks rows already in selectedItemList, so a picked user shows as picked
                // again after a new search.
                if (isExist(it, selectedItemList)) {
                    it.isCheck = true
                }
            }
            items.addAll(list)
            multitypeAdapter.notifyDataSetChanged()

            // The no-data view depends on the total shown, so an empty later page keeps the
            // earlier rows.
            if (items.size <= 0) {
                tvNodata.visibility = View.VISIBLE
                rvData.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun displayViewNodata() {
        try {
            // Only hides the spinner; the list and the no-data views are left as they are.
            progress.visibility = View.GONE
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Linear scan comparing userID only; other fields are ignored.
     */
    fun isExist(member: Member, list: ArrayList<Member>): Boolean {
        try {
            for (item in list) {
                if (member.userID.equals(item.userID)) {
                    return true
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return false
    }

    override fun setListDepartmentUser(listDepartmentUser: ArrayList<Member>?) {
        // Only caches the list; it is shown when the search text becomes empty.
        this.listAllDepartmentUser = listDepartmentUser
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here lets the @Subscribe methods below receive events while the fragment is
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Closes the screen only when the event carries at least one member.
     */
    @Subscribe
    fun onEvent(event: AddMemberEvent) {
        try {
            if (event.list.isNotEmpty()) {
                activity?.onBackPressed()
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    @Subscribe
    fun AddMemberInProjectEvent(event: AddMemberInProjectEvent) {
        try {
            // Hands the chosen members to the caller before closing, so the caller gets them while
            // it is still on the back stack.
            consumer?.invoke(event.items)
            activity?.onBackPressed()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @Subscribe
    fun AddMemberInDepartmentEvent(event: AddMemberInDepartmentEvent) {
        try {
            activity?.onBackPressed()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    @OnClick(R.id.ivBack, R.id.tvBack)
    fun close() {
        mActivity.onBackPressed()
    }

    /**
     * With a consumer, adds DecentralizeMemberInDepart to the current activity without checking
     * the selection. Without one, it starts a new AloneFragmentActivity with a bundle, and only
     * when something is picked.
     */
    @OnClick(R.id.tvNext)
    fun decentralize() {
        if (consumer != null) {
            if (mActivity is AloneFragmentActivity) {
                (mActivity as AloneFragmentActivity).addFragment(
                        DecentralizeMemberInDepart.newInstance(selectedItemList, currentScreen, mListRoleArea)
                )
            }
        } else {
            context?.apply {
                if (selectedItemList.size > 0) {
                    AloneFragmentActivity.with(this).parameters(DecentralizeMemberInDepart.newBundle(selectedItemList, currentScreen, mListRoleArea))
                            .start(DecentralizeMemberInDepart::class.java)
                }
            }
        }
    }

    @OnClick(R.id.ivClear)
    fun clearSearch() {
        // Clearing the text also fires textChanges, so after the one-second debounce the search
        // observer reloads the list.
        edt.text.clear()
        items.clear()
        multitypeAdapter.notifyDataSetChanged()
    }

    /**
     * newInstance sets fields directly and can carry the consumer callback, which a Bundle cannot.
     * newBundle sends the same values, minus the callback, as extras that getDataBundle reads
     * back.
     */
    companion object {
        fun newInstance(typeScreen: String, listCurrentMember: ArrayList<Member>, listRoleArea: ArrayList<RoleAreaEntity>,
                        isAddUserNotInSystem: Boolean, currentID: Int, consumer: ((ArrayList<Member>) -> Unit)?): AddMemberToDepartmentFragment {
            val fragment = AddMemberToDepartmentFragment()
            fragment.currentScreen = typeScreen
            fragment.mListCurrentMember = listCurrentMember
            fragment.mListRoleArea = listRoleArea
            fragment.isAddUserNotInSystem = isAddUserNotInSystem
            fragment.currentID = currentID
            fragment.consumer = consumer
            return fragment
        }

        fun newBundle(typeScreen: String, listCurrentMember: List<Member>, listRoleArea: List<RoleAreaEntity>,
                      isAddUserNotInSystem: Boolean, currentID: Int): Bundle {
            val bundle = Bundle()
            bundle.putString("TYPE_CURRENT_SCREEN", typeScreen)
            bundle.putString("LIST_CURRENT_MEMBER", Gson().toJson(listCurrentMember))
            bundle.putString("LIST_ROLE_AREA", Gson().toJson(listRoleArea))
            bundle.putBoolean("IS_ADD_USER_NOT_IN_SYSTEM", isAddUserNotInSystem)
            bundle.putInt("CURRENT_ID", currentID)
            return bundle
        }
    }

    override fun getOrganizationSuccess(listData: ArrayList<OrganizationEntity>?) {
        try {
            // A non-empty result selects the first root unit; a null or empty one turns the filter
            // off. Either way, the first user query starts here.
            if (listData.isNullOrEmpty().not()) {
                listAllOrganization.addAll(listData!!)
                currentOrganization = listAllOrganization.firstOrNull { isRoot(it) }
                displayOrganizationMode()
            } else {
                organizationEnable = false
                displayOrganizationMode()
            }
            callServiceGetData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A unit with no parentID is a root. One whose parentID equals the fixed ID string is a root
     * only if no unit in the list has that ID. Any other unit is not a root.
     */
    private fun isRoot(organization: OrganizationEntity): Boolean {
        if (organization.parentID == null) {
            return true
        }
        if (organization.parentID == "00000000-0000-0000-0000-000000000000") {
            if (listAllOrganization.any { it.organizationUnitID == "00000000-0000-0000-0000-000000000000" }.not()) {
                return true
            }
        }
        listAllOrganization.forEach {
            if (it.organizationUnitID == organization.parentID) return false
        }
        return false
    }
}

/*
 * Shows an organization tree one level at a time: a parent unit and its direct children, with a
 * search across every unit in the flat list. The list and the current unit come in through the
 * constructor and are also saved as JSON in the arguments, so initView can rebuild them when the
 * fragment is created with defaults. Drilling down or up rebuilds listCurrentOrganization from
 * listDataOriginal and swaps it into the adapter, and tapping a unit hands it to consumer and pops
 * the back stack. Search text is debounced by a Timer and handled on the UI thread. Every list
 * build rewrites isSelected on the shared entity objects so that only the unit matching
 * currentOrganization is marked.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import java.util.Timer
import java.util.TimerTask
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.viewcontroller.department.adapter.OrganizationAdapter

class OrganizationFragment(private val listDataOriginal: ArrayList<OrganizationEntity> = arrayListOf(),
                           private var currentOrganization: OrganizationEntity? = null,
                           var consumer: ((OrganizationEntity) -> Unit)? = null)
    : BaseFragment<IOrganizationContract.IOrganizationPresenter>(), IOrganizationContract.IOrganizationView {
    /**
     * Both values are serialized when the object is built, so a fragment later created with the
     * default empty list and null unit can still read them back in initView.
     */
    init { arguments = Bundle().apply { putString("listDataOriginal", MISACommon.convertObjectToJson(listDataOriginal)); putString("currentOrganization", MISACommon.convertObjectToJson(currentOrganization)) } }


    /**
     * Danh sach don vi dang hien thi
     */
    lateinit var listCurrentOrganization: ArrayList<OrganizationEntity>

    /**
     * Adapter hien thi
     */
    lateinit var adapter: OrganizationAdapter

    /**
     * lop Timer()
     */
    private var timer: Timer? = null

    /**
     * Collects only the direct children (one level) whose parentID equals the parent's
     * organizationUnitID. If an exception is thrown, it returns the children found so far.
     */
    private fun getAllChild(parent: OrganizationEntity, listAllOrganization: ArrayList<OrganizationEntity>): ArrayList<OrganizationEntity> {
        val list = arrayListOf<OrganizationEntity>()
        try {
            for (organization in listAllOrganization) {
                if (organization.parentID == parent.organizationUnitID) {
                    // This changes the entity that lives in listDataOriginal, so the selection
                    // flag is reset on every rebuild rather than kept per list.
                    organization.isSelected = organization.organizationUnitID == currentOrganization?.organizationUnitID
                    list.add(organization)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return list
    }


    /**
     * Lang nghe su kien vao tung Item
     */
    private val itemListener: OrganizationAdapter.ItemListener = object : OrganizationAdapter.ItemListener {
        // The consumer is called before the fragment is popped, so it gets the unit while this
        // screen is still on the back stack. If consumer is null, the fragment is still popped.
        override fun onClickItem(entity: OrganizationEntity) {
            try {
                consumer?.invoke(entity)
                MISACommon.hideSoftKeyboard(getMActivity())
                fragmentManager?.popBackStack()
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        // If entity is a parent, the list becomes entity plus its children. Otherwise it becomes
        // entity's parent plus all of that parent's children, which include entity itself.
        override fun onGoToChild(entity: OrganizationEntity) {
            try {
                listCurrentOrganization = getListCurrentOrganization(listDataOriginal, entity)
                adapter.setNewData(listCurrentOrganization)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }

        }

        // Only the first unit whose id equals entity.parentID is used. For a top unit no match is
        // found, and the shown list stays unchanged.
        override fun onBackParent(entity: OrganizationEntity) {
            try {
                for (item in listDataOriginal) {
                    if (item.organizationUnitID == entity.parentID) {
                        listCurrentOrganization = getListCurrentOrganization(listDataOriginal, item)
                        adapter.setNewData(listCurrentOrganization)
                        break
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    /**
     * Lang nghe su kien vao nut Clear search text
     */
    private val clearSearchListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            // Clearing the text fires searchTextChangeListener, which after the delay hides
            // ivClear and restores the non-search list.
            requireView().findViewById<EditText>(R.id.edtSearch).setText("")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<CustomToolbar>(R.id.toolbar).onClickListener = object : CustomToolbar.OnClickListener {
                override fun actionClickLeft() {
                    super.actionClickLeft()
                    fragmentManager?.popBackStack()
                }
            }

            requireView().findViewById<EditText>(R.id.edtSearch).addTextChangedListener(searchTextChangeListener)

            /**
             * set sự kiện cho nút Clear text ở thẻ Search
             */
            requireView().findViewById<AppCompatImageView>(R.id.ivClear).setOnClickListener(clearSearchListener)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvData).layoutManager = LinearLayoutManager(getMActivity())
            // This needs listCurrentOrganization to be assigned first, which is why initView calls
            // it only after building that list.
            adapter = OrganizationAdapter(getMActivity(), itemListener, listDataOriginal)
            adapter.setData(listCurrentOrganization)
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_organization
    }

    override fun initView(view: View) {
        try {
            // The arguments are read only when the constructor gave no data, which is the case
            // after default construction.
            if (listDataOriginal.isEmpty()) listDataOriginal.addAll(MISACommon.convertJsonToList<OrganizationEntity>(requireArguments().getString("listDataOriginal")))
            if (currentOrganization == null) currentOrganization = MISACommon.convertJsonToObject(requireArguments().getString("currentOrganization"), OrganizationEntity::class.java)
            if (currentOrganization == null) {
                // With no saved unit, the first unit is used. On an empty list this throws, and
                // the catch below ends initView before the RecyclerView is set up.
                currentOrganization = listDataOriginal[0]
            }
            listCurrentOrganization = getListCurrentOrganization(listDataOriginal, currentOrganization!!)
            if (listCurrentOrganization.isEmpty()) {
                currentOrganization = listDataOriginal[0]
                listCurrentOrganization = getListCurrentOrganization(listDataOriginal, currentOrganization!!)
            }

            initRcv()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): IOrganizationContract.IOrganizationPresenter {
        return OrganizationPresenter(this, getCompositeDisposable())
    }

    /**
     * Lay danh sach gom don vi cha (hoac chinh don vi neu la don vi cha) va cac don vi con cua no
     */
    private fun getListCurrentOrganization(listAllOrganization: ArrayList<OrganizationEntity>, organizationCheck: OrganizationEntity): ArrayList<OrganizationEntity> {
        val list = arrayListOf<OrganizationEntity>()
        try {
            // isParent counts as true whether it holds true, 1 or 1.0. Any unit without a parentID
            // is also treated as a top unit.
            if ((organizationCheck.isParent == true) || organizationCheck.isParent == 1 || organizationCheck.isParent == 1.0|| organizationCheck.parentID == null) {
                organizationCheck.isSelected = organizationCheck.organizationUnitID == currentOrganization?.organizationUnitID
                list.add(organizationCheck)
            } else {
                for (organization in listAllOrganization) {
                    // Example: for a leaf whose parentID is P, the list starts with unit P rather
                    // than the leaf.
                    if (organization.organizationUnitID == organizationCheck.parentID) {
                        organization.isSelected = organization.organizationUnitID == currentOrganization?.organizationUnitID
                        list.add(organization)
                        break
                    }
                }
            }

            // If no parent was found, list is empty and list[0] throws. The catch then returns an
            // empty list, and initView relies on that to detect the missing parent.
            list.addAll(getAllChild(list[0], listAllOrganization))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return list
    }
    /*-------------------------------------------------------------------------------------------------*/
    /*-  Process search */
    /*-------------------------------------------------------------------------------------------------*/
    /**
     * xử lí tìm kiếm đơn vị
     */
    private fun processSearch() {
        try {
            val listSearch = arrayListOf<OrganizationEntity>()
            for (organization in listDataOriginal) {
                // A unit matches when its accent-stripped, lowercased name contains the
                // accent-stripped, lowercased query. The search runs over all of listDataOriginal,
                // regardless of level.
                if (MISACommon.stripAcents(organization.organizationUnitName?.toLowerCase())!!.contains(
                                MISACommon.stripAcents(requireView().findViewById<EditText>(R.id.edtSearch).text.toString().toLowerCase())!!)) {
                    organization.isSelected = organization.organizationUnitID == currentOrganization?.organizationUnitID
                    listSearch.add(organization)
                }
            }
            // searchMode is set before the new data, so the adapter already knows it is in search
            // mode when the rows are bound.
            adapter.searchMode = true
            adapter.setNewData(listSearch)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * TH thay đổi giá trị search trong ô
     */
    private val searchTextChangeListener: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Each keystroke cancels the pending search, and afterTextChanged then schedules a new
        // one. Example: typing "h" at 0 ms and "a" at 100 ms cancels the 250 ms task, so only one
        // search runs, at 350 ms.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (timer != null) {
                timer?.cancel()
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Chi tim kiem sau 250ms ke tu lan go phim cuoi cung
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so view and adapter changes are
                    // posted to the UI thread.
                    getMActivity().runOnUiThread {
                        try {
                            // An empty query leaves search mode and puts the current level back,
                            // keeping whatever level the user had drilled into.
                            if (MISACommon.isNullOrEmpty(requireView().findViewById<EditText>(R.id.edtSearch).text.toString())) {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClear).visibility = View.GONE
                                adapter.searchMode = false
                                adapter.setNewData(listCurrentOrganization)
                            } else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClear).visibility = View.VISIBLE
                                processSearch()
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }
                }
            }, 250)
        }
    }

    override fun onDestroy() {
        // Unregisters from the default EventBus before the base class cleans up.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

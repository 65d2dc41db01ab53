/*
 * A bottom sheet lists project members, lets the user pick some, and on the delete button passes
 * the picked members to a callback. Callers configure it through the chaining setters before it is
 * shown. initView then copies originalRelateList into items, restores each member's isSelect flag
 * from selectedRelate and builds two lists: the full member list and a horizontal strip of picked
 * members. Three lists are shared state: originalRelateList is the full set, items is the filtered
 * set on screen, and selectedRelate is the picked set, matched by userID. Each tap handler updates
 * selectedRelate, recomputes isChooseAll, refreshes both adapters and shows or hides
 * lnMemberSelected.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bottomsheet_delete_executor_relate.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.adapter.SelectedAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EActionProcessAllTask

@Suppress("DEPRECATION")
class DeleteExecutorRelateBottomSheet : BaseBottomSheetDialogFragment() {
    /**
     * Receives selectedRelate when delete is tapped, or an empty list if the selection is null;
     * cancel and close never call it.
     */
    var selectRelatePeopleConsumer: ((ArrayList<Member>) -> Unit)? = null
    var action: EActionProcessAllTask? = null
    /**
     * True when every member in items is selected. It sets the tvChooseAll label and which way the
     * next choose-all tap goes.
     */
    var isChooseAll: Boolean = false
    var isOrientation: Boolean = false
    private val userLogin: User = MISACommon.getCacheUser()
    /**
     * Members currently on screen. The code refreshes the list with clear/addAll plus
     * notifyDataSetChanged and never gives the adapter a new list. It holds the same Member
     * objects as originalRelateList, so isSelect flags set through it survive search filtering.
     */
    var items: ArrayList<Member>? = ArrayList()
    /**
     * Full unfiltered member set. Search rebuilds items from it, setRelatePeopleList appends to
     * it, and setListMember replaces it.
     */
    var originalRelateList: ArrayList<Member> = arrayListOf()
    /**
     * Picked members. Entries are compared by userID, not by object identity, when they are added
     * or removed through the member list.
     */
    var selectedRelate: ArrayList<Member>? = ArrayList()

    var projectID: Int? = null
    lateinit var adapter: MultiTypeAdapter
    lateinit var adapterSelected: SelectedAdapter
    var memberView: DeleteMemberViewBinder? = null
    var selectedLayoutManager: LinearLayoutManager? = null


    /**
     * The order matters: initRcv creates adapter before setupViewEmpty reads adapter.itemCount,
     * and initRcvMemberSelected creates adapterSelected, which every tap handler uses.
     */
    private fun bindData() {
        initRcv()
        initRcvMemberSelected()
        initSearchView()
        setupViewEmpty()
    }

    /**
     * Fetches the project's members on the io scheduler and handles the result on the main thread.
     * Nothing happens on an unsuccessful response except that progress stays visible.
     */
    private fun getUserProject(isShowLoading: Boolean, projectID: Int) {
        TaskAPIClient.newInstance().getAllUserByProject(projectID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<BaseAppResponse<ArrayList<Member?>?>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: BaseAppResponse<ArrayList<Member?>?>) {
                    if (response.success) {
                        progress.visibility = View.GONE
                        // Compares the raw response size, including null entries, with the
                        // selection size; nulls are dropped only on the next line. Example: 5
                        // members and 5 picked gives true.
                        isChooseAll = response.data?.size == selectedRelate?.size
                        showChooseAll()
                        setListMember(response.data?.filterNotNull()?.let { ArrayList(it) })
                        // bindData builds new adapters, so the two notify calls below act on the
                        // new instances.
                        bindData()
                        adapter.notifyDataSetChanged()
                        adapterSelected.notifyDataSetChanged()
                    }

                }

                override fun onError(e: Throwable) {
                    progress.visibility = View.GONE
                    // The toast appears only while the fragment still has a context.
                    context?.let { context ->
                        MISACommon.showToastError(context, getString(R.string.ApplicationError))
                    }
                }

                override fun onComplete() {
                }

            })
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(rlImplementer.windowToken, 0)

    }

    /**
     * Sets each item's isSelect to whether selectedRelate holds a member with the same userID.
     * Example: items A(1), B(2) and selection [2] give A false and B true.
     */
    private fun initData() {
        try {
            items!!.forEach { execute ->
                execute?.isSelect = false
                if (this.selectedRelate?.isNotEmpty() == true) {
                    this.selectedRelate?.forEach { obj ->
                        if (execute?.userID == obj?.userID) {
                            execute?.isSelect = true
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Cancel and close only dismiss. Delete hands the selection to the consumer before dismissing.
     */
    private fun initListener() {
        try {
            tvCancel.setOnClickListener {
                dismiss()
                hideKeyboard()
            }
            ivClose.setOnClickListener {
                dismiss()
                hideKeyboard()
            }
            tvDelete.onClick {
                this.selectRelatePeopleConsumer?.invoke(this.selectedRelate ?: arrayListOf())
                dismiss()
                hideKeyboard()
            }
            tvChooseAll.onClick {
                isChooseAll = !isChooseAll
                showChooseAll()
                items?.forEach {

                    it?.isSelect = isChooseAll

                }
                // An empty selection is swapped for a new list, which reaches the strip through
                // setNewData below.
                if (this.selectedRelate?.isEmpty() == true) {
                    this.selectedRelate = arrayListOf()
                }
                // Only members shown in items are removed and, when toggled on, re-added; picked
                // members hidden by search stay. Example: selection [A, X], items [A, B], toggle
                // on gives [X, A, B].
                this.selectedRelate?.removeAll { sel -> items?.any { it.userID == sel.userID } == true }
                if (isChooseAll) {
                    this.selectedRelate?.addAll(items ?: arrayListOf())
                }
                adapterSelected.setNewData(this.selectedRelate)
                adapter.notifyDataSetChanged()
                if ((this.selectedRelate?.size ?: 0) > 0) {
                    lnMemberSelected.visibility = View.VISIBLE
                } else {
                    lnMemberSelected.visibility = View.GONE
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds the vertical member list. The binder callback reads the member's isSelect to decide
     * between removing the first entry with its userID and adding it when absent.
     */
    private fun initRcv() {
        try {
            rcvMember?.layoutManager = LinearLayoutManager(context)
            rcvMember?.setHasFixedSize(true)

            adapter = MultiTypeAdapter(items ?: arrayListOf())
            memberView = DeleteMemberViewBinder {
                if (this.selectedRelate?.isEmpty() == true) {
                    this.selectedRelate = arrayListOf()
                }
                if (!it!!.isSelect) {
                    val removeIndex = this.selectedRelate!!.indexOfFirst { u ->
                        u?.userID == it.userID
                    }
                    if (removeIndex >= 0)
                        this.selectedRelate?.removeAt(removeIndex)
                } else if (this.selectedRelate?.none { m ->
                        it.userID == m?.userID
                    } == true) {
                    this.selectedRelate?.add(it)
                }
                // Every selected item counts +1 and every other item -1, so the sum equals the size only when all are selected
                isChooseAll = ((items?.sumOf { (if (it?.isSelect == true) 1 else -1).toInt() } ?: 0) == items?.size)
                showChooseAll()
                hideKeyboard()
                adapterSelected.setNewData(this.selectedRelate)
                adapter.notifyDataSetChanged()
                if ((this.selectedRelate?.size ?: 0) > 0) {
                    lnMemberSelected.visibility = View.VISIBLE
                } else {
                    lnMemberSelected.visibility = View.GONE
                }
            }
            // Only Member items are bound by this binder.
            adapter.register(Member::class.java, memberView!!)
            rcvMember?.adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds the strip of picked members. Tapping one clears isSelect on that object and on any
     * listed member with the same userID, since the two can be distinct objects. It then removes
     * the object itself from selectedRelate.
     */
    private fun initRcvMemberSelected() {
        try {
            selectedLayoutManager =
                LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            rcvMemberSelected.layoutManager = selectedLayoutManager

            adapterSelected =
                SelectedAdapter(this.selectedRelate ?: arrayListOf()) { selectedItem ->
                    items?.forEach { m ->
                        if (selectedItem.userID == m?.userID) {
                            selectedItem.isSelect = false
                            m?.isSelect = false
                        }
                    }
                    this.selectedRelate?.remove(selectedItem)
                    // Same count as in the member callback. Example: 3 items with 2 selected gives
                    // 2 - 1 = 1, not 3, so false; with all 3 selected it gives 3, so true. An
                    // empty items list gives 0 == 0, so true.
                    isChooseAll = ((items?.sumOf { (if (it?.isSelect == true) 1 else -1).toInt() } ?: 0) == items?.size)
                    showChooseAll()
                    hideKeyboard()
                    adapterSelected.setNewData(this.selectedRelate)
                    adapter.notifyDataSetChanged()
                    if ((this.selectedRelate?.size ?: 0) > 0) {
                        lnMemberSelected.visibility = View.VISIBLE
                    } else {
                        lnMemberSelected.visibility = View.GONE
                    }
                }
            rcvMemberSelected.adapter = adapterSelected
            // Sets the strip's visibility for the selection that exists when the sheet opens.
            if ((this.selectedRelate?.size ?: 0) > 0) {
                lnMemberSelected.visibility = View.VISIBLE
            } else {
                lnMemberSelected.visibility = View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initSearchView() {
        try {
            search.findViewById<EditText>(R.id.edtSearch).hint =
                getString(R.string.find_member)
            search.setBackgroundSearch(R.drawable.bg_search_view_stroke)
            // The query has its accents stripped, or is used raw if stripping returns null. items
            // is then rebuilt from originalRelateList on every keystroke.
            search.setOnTextChangeConsumer { typed ->
                val it = MISACommon.stripAcents(typed) ?: typed
                this.items?.clear()
                if (it.isNotEmpty()) {
                    // A case-insensitive match on fullName, email or jobPositionName keeps the
                    // member with the flag true.
                    this.items?.addAll(
                        originalRelateList.filter { p ->
                            if ((MISACommon.stripAcents(p?.fullName))?.contains(
                                    it,
                                    true
                                ) == true
                            ) {
                                p?.isUseJobPositionNameToDisplay = true
                                return@filter p?.isUseJobPositionNameToDisplay ?: false
                            }
                            if ((MISACommon.stripAcents(p?.email))?.contains(
                                    it,
                                    true
                                ) == true
                            ) {
                                p?.isUseJobPositionNameToDisplay = true
                                return@filter p?.isUseJobPositionNameToDisplay ?: false
                            }
                            if ((MISACommon.stripAcents(p?.jobPositionName))?.contains(
                                    it,
                                    true
                                ) == true
                            ) {
                                p?.isUseJobPositionNameToDisplay = true
                                return@filter p?.isUseJobPositionNameToDisplay ?: false
                            }
                            // A match on the organization unit shows the unit instead of the job position
                            if (p != null) {
                                p.isUseJobPositionNameToDisplay =
                                    (MISACommon.stripAcents(p.organizationUnitName))?.contains(
                                        it,
                                        true
                                    ) != true
                            }
                            // A member matching none of the four fields ends with the flag true
                            // and is dropped, and null entries are always dropped. Example: a
                            // query matching only organizationUnitName keeps the member with the
                            // flag false.
                            return@filter p != null && !p.isUseJobPositionNameToDisplay
                        }
                    )
                } else {
                    // An empty query restores every member and resets all members to show their
                    // job position.
                    originalRelateList.forEach { it?.isUseJobPositionNameToDisplay = true }
                    this.items?.addAll(originalRelateList)
                }
                adapter.notifyDataSetChanged()
                // Passing true keeps lnHeader visible when a search finds nothing; the empty state
                // at first bind hides it.
                setupViewEmpty(true)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Needs adapter to be initialized, so it runs only after initRcv. On an empty list the
     * recycler and bottom bar become INVISIBLE and still keep their space.
     */
    private fun setupViewEmpty(isSearch: Boolean? = false) {
        try {
            if (this.adapter.itemCount > 0) {
                rcvMember?.visibility = View.VISIBLE
                lnBottom?.visibility = View.VISIBLE
                lnEmpty.visibility = View.GONE
                lnHeader?.visibility = View.VISIBLE
                tvChooseAll.visibility = View.VISIBLE
            } else {
                rcvMember?.visibility = View.INVISIBLE
                lnBottom?.visibility = View.INVISIBLE
                lnEmpty.visibility = View.VISIBLE
                tvChooseAll.visibility = View.GONE
                if (isSearch == true) {
                    lnHeader?.visibility = View.VISIBLE
                } else {
                    lnHeader?.visibility = View.GONE
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun showChooseAll() {
        try {
            // Visibility follows the full list, not the filtered items, so the button stays
            // visible while a search shows no matches.
            if (this.originalRelateList.size > 0) {
                tvChooseAll.visibility = View.VISIBLE
            } else {
                tvChooseAll.visibility = View.GONE
            }
            tvChooseAll.text =
                if (!isChooseAll) getString(R.string.choose_all) else getString(R.string.unchecked)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The title depends on action. isChooseAll is set by comparing sizes only, not userIDs; for
     * example, 4 members and 4 picked makes the label read unchecked. The flags are then rebuilt
     * from the selection by initData before the lists are bound.
     */
    override fun initView(rootView: View) {
        try {
            if (this.action == EActionProcessAllTask.DELETE_INVOLVES) {
                tvTitle.text = getString(R.string.delete_people_involed)
            } else {
                tvTitle.text = getString(R.string.delete_perfomer)
            }
            initListener()
            originalRelateList.forEach {
                it?.isSelect = false
            }
            isChooseAll =
                (originalRelateList.size == selectedRelate?.size)
            showChooseAll()
            items?.addAll(originalRelateList)
            initData()
            bindData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Replaces both lists with the non-null members and returns this for chaining, even when an
     * exception is caught.
     */
    fun setListMember(members: ArrayList<Member>?): DeleteExecutorRelateBottomSheet {
        try {
            items?.clear()
            originalRelateList.clear()
            members?.forEach {
                if (it != null) {
                    originalRelateList.add(it)
                }
            }
            items?.addAll(originalRelateList)
            return this
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        return this
    }

    fun setProjectId(projectId: Int?): DeleteExecutorRelateBottomSheet {
        this.projectID = projectId
        return this
    }

    /**
     * Appends to the full list, ignoring a null or empty argument. items is filled from it later
     * in initView, so it has to be called before the sheet is shown.
     */
    fun setRelatePeopleList(listRelate: ArrayList<Member>?): DeleteExecutorRelateBottomSheet {
        if (listRelate?.isNotEmpty() == true) {
            originalRelateList.addAll(listRelate)
        }
        return this
    }


    fun setAction(action: EActionProcessAllTask?): DeleteExecutorRelateBottomSheet {
        this.action = action
        return this
    }

    fun setSelectRelatePeopleConsumer(consumer: ((ArrayList<Member>) -> Unit)?): DeleteExecutorRelateBottomSheet {
        this.selectRelatePeopleConsumer = consumer
        return this
    }

    /**
     * Layout inflated by the base class; the synthetic view references above point into it.
     */
    override fun getLayoutId(): Int {
        return R.layout.bottomsheet_delete_executor_relate
    }
}

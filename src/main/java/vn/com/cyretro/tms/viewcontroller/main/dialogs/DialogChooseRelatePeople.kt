/*
 * Shows a dialog where the user picks related people from a project's members, and hands the
 * picked members to a callback. Callers set it up with the chained setters before it is shown.
 * initView then fills the list either from members passed in beforehand or by loading every member
 * of projectID from the server. setDataForAdapter can drop the logged-in user and marks members as
 * selected by matching userID against selectedRelatePeople. The search listener filters the same
 * shared listMembers, and the save button sends the adapter's selected members to consumer before
 * dismissing.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.adapter.ChooseRelatePeopleAdapter

class DialogChooseRelatePeople : BaseDialogFragment() {
    private var title: String? = null

    var projectID: Int? = null
    /**
     * Starts as an empty list that setListMember fills in place. setDataForAdapter may replace it
     * with the list loaded from the server.
     */
    var listMembers: ArrayList<Member>? = arrayListOf()
    /**
     * Stays null until setApprovalUser runs. Members are compared to it only by userID, so other
     * fields in these entries do not matter.
     */
    var selectedRelatePeople: ArrayList<Member>? = null
    /**
     * Runs before setDataForAdapter sets the selection flags. It gets the result of
     * MISACommon.cloneMemberList, or an empty list when the response has no page data.
     */
    var getListMemberSuccess: ((ArrayList<Member>) -> Unit)? = null
    var consumer: ((ArrayList<Member>) -> Unit)? = null
    var isShowCurrentLoggedUser: Boolean = true
    lateinit var adapter: ChooseRelatePeopleAdapter

    override fun getLayoutId(): Int =
        R.layout.dialog_choose_who_made

    override fun getLayoutWidth(): Int =
        MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)

    override fun getLayoutHeight(): Int =
        MISACommon.getScreenHeight(context!!) * 1 / 2

    override fun initView(view: View) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivAddUser).visibility = View.INVISIBLE

            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSave).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSave).text = getString(R.string.done_sort)

            requireView().findViewById<TextView>(R.id.tvTitle).text =
                if (title == null) getString(R.string.select_relate_people) else title

            requireView().findViewById<SearchViewNormal>(R.id.search)
                .setBackgroundSearch(R.drawable.style_edittext_border)
            requireView().findViewById<SearchViewNormal>(R.id.search)
                .findViewById<EditText>(R.id.edtSearch).hint = resources.getString(R.string.search2)

            initRelatePeople()
            // When members were passed in, no network call is made. A null projectID is sent as 0.
            if (listMembers.isNullOrEmpty()) {
                getUserProject(true, projectID ?: 0)
            } else {
                setDataForAdapter(listMembers)
                setupViewEmpty()
            }

            setEvent()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun getUserProject(isShowLoading: Boolean, projectID: Int) {
        // Both the filter and the sort are JSON text that is Base64-encoded into BaseParams. A
        // pageSize of 10000 asks for all members in a single page.
        val whereClauses = "[[\"ProjectID\",\"=\",\"$projectID\"]]"
        val sorts = "[{\"selector\":\"FullName\",\"desc\":\"false\"}]"
        val params = BaseParams(
            whereClause = Base64.encodeToString(whereClauses.toByteArray(Charsets.UTF_8), Base64.DEFAULT),
            pageSize = 10000,
            sorts = Base64.encodeToString(sorts.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        )
        getModel().async(
            compositeDisposable, TaskAPIClient.newInstance().getUserByProject(params),
            object : ICallbackResponse<BaseListResponse<Member>> {
                override fun onStart() {
                    if (isShowLoading) {
                        showDialogLoading()
                    }
                }

                override fun onFinish() {
                    if (isShowLoading) {
                        hideDialogLoading()
                    }
                }

                // If the response is null, pageData is null too, and setDataForAdapter then keeps
                // the listMembers it already had.
                override fun onSuccess(response: BaseListResponse<Member>?) {
                    val listMember = response?.pageData
                    getListMemberSuccess?.invoke(MISACommon.cloneMemberList(listMember ?: arrayListOf()))
                    setDataForAdapter(listMember)
                }

                override fun onFail(error: String?) {
                    showToastError(getMActivity().getString(R.string.ApplicationError))
                }

            })
    }

    private fun initRelatePeople() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).setHasFixedSize(true)
            adapter = ChooseRelatePeopleAdapter(context!!)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A null argument keeps the current list. Every call clears each isSelect flag and sets it
     * again, so old selections never carry over.
     */
    private fun setDataForAdapter(lstUser: ArrayList<Member>?) {
        if (lstUser != null) {
            listMembers = lstUser
        }
        if (!isShowCurrentLoggedUser) {
            val cacheUser = MISACommon.getCacheUser()
            // removeAll changes listMembers in place, so whatever list that field points to loses
            // the logged-in user's entry.
            listMembers?.removeAll { it?.userID == cacheUser.userID }
        }

        listMembers?.forEach {
            it?.isSelect = false

            // This checks every member against every selected person, one by one. Duplicate
            // selected entries only set the same flag again.
            selectedRelatePeople?.forEach { selected ->
                if (it?.userID == selected?.userID) {
                    it?.isSelect = true
                }
            }
        }

        adapter.setItems(listMembers)
    }

    private fun setEvent() {
        requireView().findViewById<SearchViewNormal>(R.id.search)
            .setOnTextChangeConsumer(SearchTextChangeListener())

        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // What the caller receives is decided by adapter.getSelectedMembers, not by
            // selectedRelatePeople.
            this@DialogChooseRelatePeople.consumer?.invoke(adapter.getSelectedMembers())
            // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun setupViewEmpty() {
        // This reads the adapter's item count, so it has to run after setItems to show the right
        // state.
        if (adapter.itemCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
        }
    }

    fun setTitle(title: String?): DialogChooseRelatePeople {
        this.title = title
        return this
    }

    /**
     * This copies entries into the existing list instead of keeping the caller's list. The Member
     * objects are still shared, so clearing isSelect here also changes the caller's objects.
     */
    fun setListMember(lstUser: ArrayList<Member>?): DialogChooseRelatePeople {
        this.listMembers?.clear()
        if (lstUser != null) {
            this.listMembers?.addAll(lstUser)
        }

        listMembers?.forEach {
            it?.isSelect = false
        }
        return this
    }

    /**
     * Each TaskApprovalUser becomes a Member with only userID, fullName and avatar set, which is
     * enough for the userID match in setDataForAdapter.
     */
    fun setApprovalUser(lstApprovalUser: ArrayList<TaskApprovalUser>?): DialogChooseRelatePeople {

        if (selectedRelatePeople == null) {
            selectedRelatePeople = arrayListOf()
        }

        selectedRelatePeople?.clear()
        if (lstApprovalUser != null) {
            selectedRelatePeople?.addAll(lstApprovalUser.map {
                Member(userID = it?.userID, fullName = it?.fullName, avatar = it?.avatar)
            })
        }
        return this
    }

    fun setIsShowCurrentLoggedUser(isShow: Boolean): DialogChooseRelatePeople {
        this.isShowCurrentLoggedUser = isShow
        return this
    }

    private inner class SearchTextChangeListener : (String) -> Unit {
        override fun invoke(text: String) {
            // The keyword has its accents stripped the same way as the fields it is compared
            // against. If stripAcents returns null, the raw text is used.
            filterByKeyword(MISACommon.stripAcents(text) ?: text)
        }

        private fun filterByKeyword(it: String) {
            if (it.isNotEmpty()) {
                // The filter lambda returns its last expression, and it also sets
                // isUseJobPositionNameToDisplay as it goes. A match on name, email or job position
                // sets the flag to true and keeps the member. If none of those match but
                // organizationUnitName does, the flag becomes false and the member is kept. If
                // nothing matches, the flag becomes true and the member is dropped.
                var listSearch: ArrayList<Member>? = listMembers?.filter { member ->
                    val filterByName =
                        MISACommon.stripAcents(member?.fullName)?.contains(it, true) == true ||
                                MISACommon.stripAcents(member?.email)?.contains(it, true) == true ||
                                MISACommon.stripAcents(member?.jobPositionName)?.contains(it, true) == true
                    if (filterByName) {
                        member?.isUseJobPositionNameToDisplay = true
                        member?.isUseJobPositionNameToDisplay == true
                    } else {
                        // A match on the organization unit shows that unit instead of the job position
                        if (member != null) {
                            member.isUseJobPositionNameToDisplay =
                                MISACommon.stripAcents(member.organizationUnitName)?.contains(it, true) != true
                        }
                        // A member is kept only when the check above set the flag to false,
                        // meaning the organization unit matched. Null members are always dropped.
                        member != null && !member.isUseJobPositionNameToDisplay
                    }
                }?.toCollection(arrayListOf())

                adapter.setItems(listSearch)

            } else {
                // An empty keyword shows the full list again. The flags set by earlier searches
                // stay on the members.
                adapter.setItems(listMembers)
            }
            setupViewEmpty()
        }
    }

    companion object {
        fun newInstance(): DialogChooseRelatePeople {
            return DialogChooseRelatePeople()
        }
    }
}

/*
 * Lets the user pick several members from a list, with the picks shown in a horizontal strip, and
 * hands the picked list back through a callback when done. The caller builds it with newInstance,
 * which passes in the full list, the earlier picks and a member to leave unpicked. initView then
 * copies the earlier picks onto the list, wires both lists and the search box, and both lists
 * share state through each member's isSelect flag. A row click adds or removes that member in the
 * strip, and a strip click clears the flag on the matching member in the full list. Done returns
 * the strip's data, while back only calls onBack, and both pop the back stack.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog

import android.annotation.SuppressLint
import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.common.MISACommon.stripAcents
import vn.com.cyretro.tms.customview.searchviews.SearchViewNormal
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.viewcontroller.main.dialogs.MemberViewBinder
import vn.com.cyretro.tms.viewcontroller.main.tasks.adapter.BatchDeliveryAdapter

@SuppressLint("NonConstantResourceId")
class BatchDeliveryFragment : BaseFragment<BatchDeliveryPresenter>(),
    IBatchDeliveryContact.IBatchDeliveryView {
    lateinit var adapterMember: MultiTypeAdapter
    lateinit var adapterSelect: BatchDeliveryAdapter
    /**
     * Member whose userID is forced unpicked in initView, even if the earlier picks marked it
     * picked.
     */
    var currentImplementer:Member?=null
    var onClickItem: OnClickItem? = null
    /**
     * Shared by reference with the caller and with adapterMember, so the isSelect changes made
     * here land on the caller's Member objects.
     */
    var members = ArrayList<Member>()
    var membersSelect = ArrayList<Member>()
    companion object {
        // Sets fields directly rather than through arguments, so the lists and callback live only
        // on this instance.
        fun newInstance(
            members: java.util.ArrayList<Member>,
            membersSelect: java.util.ArrayList<Member>,
            currentImplementer: Member?,
            onClickItem: OnClickItem
        ): BatchDeliveryFragment {
            val fragment = BatchDeliveryFragment()
            fragment.members = members
            fragment.membersSelect = membersSelect
            fragment.onClickItem = onClickItem
            fragment.currentImplementer=currentImplementer
            return fragment
        }
    }

    /**
     * Uses the window token of the lnBatchDelivery layout, so it needs a created view and a host
     * activity.
     */
    private fun hideKeyboard() {
        val view: View = requireView()
        val imm: InputMethodManager =
            activity?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.findViewById<RelativeLayout>(R.id.lnBatchDelivery).windowToken, 0)
    }

    private fun initListener() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
                onClickItem?.onBack()
                hideKeyboard()
                parentFragmentManager.popBackStack()
            }
            requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener {
                hideKeyboard()
                // The cast assumes the strip adapter's data is an ArrayList, and the callback runs
                // before the back stack is popped.
                onClickItem?.onClickItem(adapterSelect.mData as ArrayList<Member>)
                parentFragmentManager.popBackStack()
            }
            requireView().findViewById<RelativeLayout>(R.id.lnBatchDelivery).setOnClickListener {
                hideKeyboard()
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private fun initSearch() {
        requireView().findViewById<SearchViewNormal>(R.id.search)
            .findViewById<EditText>(R.id.edtSearch).hint =
            resources.getString(R.string.search2)
        // Strips accents from both the query and each field, so an accented name matches an
        // unaccented query; matching ignores case.
        requireView().findViewById<SearchViewNormal>(R.id.search).setOnTextChangeConsumer { typed ->
            val it = stripAcents(typed) ?: typed
            if (it.isNotEmpty()) {
                val itemResults = ArrayList<Member>()
                members.forEach { item ->
                    val isMatched: Boolean
                    // Fields are checked in order: full name, email, job position, then
                    // organization unit. The first three set the display flag true, and an
                    // organization unit match sets it false, so a row matched only by its unit
                    // (query "ke" against unit "Ke toan") shows unit-style and is kept. A member
                    // matching nothing gets the flag reset to true and isMatched false, so it is
                    // dropped.
                    if (stripAcents(item.fullName)?.contains(it, true) == true) {
                        item.isUseJobPositionNameToDisplay = true
                        isMatched = item.isUseJobPositionNameToDisplay
                    } else if (stripAcents(item.email)?.contains(it, true) == true) {
                        item.isUseJobPositionNameToDisplay = true
                        isMatched = item.isUseJobPositionNameToDisplay
                    } else if (stripAcents(item.jobPositionName)?.contains(it, true) == true) {
                        item.isUseJobPositionNameToDisplay = true
                        isMatched = item.isUseJobPositionNameToDisplay
                    } else if (stripAcents(item.organizationUnitName)?.contains(it, true) == true) {
                        item.isUseJobPositionNameToDisplay = false
                        isMatched = !item.isUseJobPositionNameToDisplay
                    } else {
                        item.isUseJobPositionNameToDisplay = true
                        isMatched = !item.isUseJobPositionNameToDisplay
                    }
                    if (isMatched) {
                        itemResults.add(item)
                    }
                }
                adapterMember.items = itemResults
            } else {
                // An empty query shows the full, unfiltered list again.
                adapterMember.items = members
            }
            adapterMember.notifyDataSetChanged()
        }
    }

    private fun initSelectMemberRecycler() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvSelectMember).layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvSelectMember).setHasFixedSize(true)
            adapterSelect = BatchDeliveryAdapter(mActivity)
            adapterSelect.setNewData(membersSelect)
            adapterSelect.onClickItem = object : BatchDeliveryAdapter.OnClickItem {
                override fun onClickItem(entity: Member) {
                    // Compares by userID, not by object, so every member in the full list with
                    // that ID loses its flag, then the full list is redrawn.
                    members.forEach { item ->
                        if (item.userID == entity.userID) {
                            item.isSelect = false
                        }
                    }
                    hideKeyboard()
                    adapterMember.notifyDataSetChanged()
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvSelectMember).adapter = adapterSelect

        } catch (e: Exception) {
            handleException(e)
        }
    }
    override fun getPresenter(): BatchDeliveryPresenter {
        return BatchDeliveryPresenter(this, compositeDisposable)
    }

    override fun initView(view: View) {
        try {
            // No earlier picks means every flag is cleared, so stale flags on reused Member
            // objects do not show as picked.
            if (membersSelect.isEmpty()) {
                members.forEach {
                    it.isSelect = false
                }
            } else {
                // Copies the flag from the first earlier pick with the same userID; members with
                // no match keep whatever flag they already had.
                members.forEach { itemMember ->
                    for (itemSelect in membersSelect) {
                        if (itemMember.userID == itemSelect.userID) {
                            itemMember.isSelect = itemSelect.isSelect
                            break
                        }
                    }
                }
            }
            // The rebuilt list holds the same objects in the same order, so the only change is the
            // current implementer's flag.
            if(currentImplementer!=null){
                val newMembersAdd=ArrayList<Member>()
                members.forEach {
                    if(it.userID == currentImplementer?.userID){
                        it.isSelect=false
                    }
                    newMembersAdd.add(it)
                }
                members.clear()
                members.addAll(newMembersAdd)
            }
            initListener()

            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).setHasFixedSize(true)
            // The adapter gets the members list itself, so changes to it show up after a
            // notifyDataSetChanged.
            adapterMember = MultiTypeAdapter(members)
            adapterMember.register(
                Member::class.java,
                MemberViewBinder { member -> //click binder delegate
                    if (member != null) {
                        // Reads isSelect as it stands when the callback runs, adding the member to
                        // the strip when set and removing it otherwise; both lists are then
                        // redrawn.
                        if (member.isSelect == true) {
                            adapterSelect.add(member)
                        } else {
                            adapterSelect.remove(member)
                        }
                    }
                    hideKeyboard()
                    adapterSelect.notifyDataSetChanged()
                    adapterMember.notifyDataSetChanged()
                }
            )
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapterMember
            // adapterSelect is created here, after the row callback and the Done listener that
            // read it are set up, so neither may fire before this call.
            initSelectMemberRecycler()
            initSearch()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_batch_delivery;
    }

    /**
     * onClickItem receives the strip's members on Done, and onBack is called only from the back
     * icon.
     */
    interface OnClickItem {
        fun onClickItem(members: ArrayList<Member>)
        fun onBack()
    }

}

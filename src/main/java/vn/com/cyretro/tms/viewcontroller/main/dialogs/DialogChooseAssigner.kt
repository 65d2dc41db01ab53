/*
 * Shows a dialog for picking one assigner from a searchable, refreshable list and returns the pick
 * through a callback. Callers chain setprojectID, setCurrentMember and setConsumer before showing
 * it. initView then shows the preset listMembers or, if that is empty, fetches members for
 * projectID. Fetched data is extended with each entry's creator and the current assigner before
 * going to the adapter. The adapter's tap callback sets selectedAssinger, which tvSave passes to
 * selectMember before dismissing.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_choose_who_made.*
import kotlinx.android.synthetic.main.dialog_choose_who_made.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.Assigner
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.adapter.ChooseAssignerAdapter

@Suppress("DEPRECATION")
class DialogChooseAssigner: BaseDialogFragment() {

    var projectID: Int ?= null
    /**
     * Holds the full unfiltered list, and search always filters from it. If it is non-empty when
     * initView runs, no request is made.
     */
    var listMembers: ArrayList<Assigner>?  = ArrayList()
    /**
     * Starts equal to currentAssinger through setCurrentMember, so pressing Done without tapping a
     * row returns the current member.
     */
    var selectedAssinger: Assigner? = null
    var currentAssinger: Assigner? = null

    var selectMember: ((Assigner) -> Unit) ? = null

    lateinit var adapter: ChooseAssignerAdapter

    companion object {
        fun newInstance() : DialogChooseAssigner {
            val fragment = DialogChooseAssigner()
            return fragment
        }
    }

    override fun getLayoutId(): Int  = R.layout.dialog_choose_who_made

    /**
     * Two thirds of the screen height, for example 1200 px on an 1800 px screen.
     */
    override fun getLayoutHeight(): Int = MISACommon.getScreenHeight(context!!) * 2 / 3

    override fun getLayoutWidth(): Int = MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)

    override fun initView(view: View) {
        try
        {
            //init view
            requireView().ivAddUser.visibility = View.INVISIBLE
            requireView().ivClose.visibility = View.INVISIBLE
            requireView().tvSave.visibility = View.VISIBLE
            requireView().tvSave.text = getString(R.string.done_sort)
            requireView().tvTitle.text = getString(R.string.select_assigner)
            requireView().search.findViewById<EditText>(R.id.edtSearch).hint = getString(R.string.find_assigner)

            //init adapter
            initRecyclerMember()

            // initRecyclerMember must run first because both branches use the lateinit adapter.
            if (listMembers.isNullOrEmpty()) {
                getAssigner()
            } else{
                setDataForAdapter(listMembers)
                setupViewEmpty()
            }

            //init Event
            //Tìm member theo name
            requireView().search.setOnTextChangeConsumer {
                if (it.isNotEmpty()){
                    // An item matches when the query appears, ignoring case, in the full name, the
                    // accent-stripped full name or the accent-stripped email. Each keystroke
                    // filters the whole listMembers, not what the adapter currently shows.
                    adapter.setItems(listMembers?.filterTo(ArrayList())
                    { ite -> ((ite?.fullName?.contains(it, true) == true) || (MISACommon.stripAcents(ite?.fullName)?.contains(it, true) == true )|| (MISACommon.stripAcents(ite?.email)?.contains(it, true)) == true) })
                }else
                    adapter.setItems(listMembers)
                setupViewEmpty()
            }

            requireView().swipeLayout.setOnRefreshListener {
                // Refreshes without the loading dialog, and the spinner is cleared at once rather
                // than after the response arrives.
                getAssigner(false)
                requireView().swipeLayout.isRefreshing = false
            }

            requireView().ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }

            requireView().tvSave.setOnClickListener {
                // Disabling the button stops a second tap from firing the callback twice. If
                // nothing is selected, the callback is skipped but the dialog still closes.
                MISACommon.disableView(it)
                selectedAssinger?.let { selectMember?.invoke(it) }
                dismiss()
            }

        }catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Get danh sach cac thanh vien
     */
    @SuppressLint("CheckResult")
    private fun getAssigner(isShowLoading: Boolean = true) {

        // A null projectID is sent as 0.
        model.async(CompositeDisposable(),
            TaskAPIClient.newInstance().getAssigner(projectID ?: 0),
            object : ICallbackResponse<ArrayList<Assigner>> {
                override fun onSuccess(response: ArrayList<Assigner>?) {
                    hideDialogLoading()
                    // Builds an Assigner from each entry's creator fields and prepends it when no
                    // entry with that userID exists, so [A created by C] becomes [C, A]. Because
                    // the check searches the growing response, a creator shared by several entries
                    // is added once.
                    response?.map { assigner ->
                        Assigner(
                            userID = assigner?.createUserID,
                            fullName = assigner?.createUserName,
                            email =  assigner?.createUserEmail
                        )
                    }?.forEach { creataeUser ->
                        response.firstOrNull { it?.userID.equals(creataeUser.userID)  }
                            ?: response.add(0, creataeUser)
                    }

                    // If the current assigner is missing from the response, it is prepended so it
                    // stays visible and selectable. A null response adds nothing and leaves
                    // listMembers null.
                    response?.firstOrNull { currentAssinger != null && currentAssinger!!.userID.equals(it?.userID) }
                        ?: kotlin.run {
                            currentAssinger?.let {
                                response?.add(0, it)
                            }
                        }
                    listMembers = response
                    setDataForAdapter(listMembers)
                    setupViewEmpty()
                }

                override fun onFail(error: String?) {
                    hideDialogLoading()
                    showToastError(getString(R.string.ServiceError))
                }

                override fun onFinish() {
                    hideDialogLoading()
                }

                override fun onStart() {
                    if (isShowLoading)
                        showDialogLoading()
                }
            })

    }

    /**
     * Init danh sach member
     */
    private fun initRecyclerMember() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvMember).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvMember).setHasFixedSize(true)

            adapter = ChooseAssignerAdapter(context!!)
            adapter.selectMember = {
                selectedAssinger = it
            }
            requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter = adapter

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Gan du lieu cho adapter
     * @param pageData: Du lieu lay tu server
     */
    private fun setDataForAdapter(pageData: ArrayList<Assigner>?) {
        // Flags the first item whose userID equals the current one. With no current assigner, this
        // is the first item with a null userID.
        pageData?.firstOrNull { it?.userID == currentAssinger?.userID }?.isSelect = true
        listMembers = pageData
        adapter.setItems(listMembers)
    }

    /**
     * Setup view empty
     */
    private fun setupViewEmpty() {
        // Uses the adapter's count, so the empty view also appears when a search matches nothing.
        if (adapter.itemCount > 0) {
            rcvMember.visibility = View.VISIBLE
            lnEmpty.visibility = View.GONE
        } else {
            rcvMember.visibility = View.GONE
            lnEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * Each setter returns the dialog so calls can be chained after newInstance.
     */
    fun setConsumer(selectMember: ((Assigner) -> Unit)?): DialogChooseAssigner {
        this.selectMember = selectMember
        return this
    }

    fun setCurrentMember(member: Assigner?): DialogChooseAssigner {
        this.currentAssinger = member
        this.selectedAssinger = member
        return this
    }

    fun setprojectID(projectID: Int?): DialogChooseAssigner {
        this.projectID = projectID
        return this
    }

}

/*
 * Shows a single-choice list of status options for the kanban filter and reports the choice back
 * through a callback. The creator passes the current status, which of two option sets to show, and
 * the callback through newInstance. initView then asks StatusPresenter for the matching list,
 * marks the entry whose text equals the current status, and binds the list to a DueDateAdapter.
 * Choosing an entry stores its text and position, notifies the callback and pops this fragment,
 * while the back button reports a cancel and pops.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import kotlinx.android.synthetic.main.item_recyclerview.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.DueDateEntity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.adapter.DueDateAdapter

class StatusFragment : BaseFragment<StatusPresenter>() {
    /**
     * Must be set before initView runs, as newInstance does; otherwise reading it throws, the
     * exception goes to the shared handler, and the list is left without an adapter.
     */
    lateinit var status: String
    var position = 0
    lateinit var callBackStatus: CallBackStatus
    var isStatusActive: Boolean = false
    override fun initView(view: View) {
        try {
            tvTitleFilter.text = resources.getString(R.string.status)
            initRecyclerStatus()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerStatus() {
        try {
            rcvData.layoutManager = LinearLayoutManager(context)
            rcvData.setHasFixedSize(true)
            val dueDateAdapter = DueDateAdapter(context!!)
            dueDateAdapter.isDueDateAdapter = false
            dueDateAdapter.isStatusActive = isStatusActive
            // True picks the task-status set and false the general status set, and the adapter is
            // given the same flag so both agree.
            val data = if (isStatusActive) {
                mPresenter.getTaskStatus()
            } else {
                mPresenter.getStatus()
            }
            // Replaces each entry's preset selection: with status COMPLETE only that entry ends up
            // selected, even though ALL was built as selected, and a status matching no entry
            // leaves none selected.
            data.forEach { item ->
                item.isSelect = item.dueDate.contentEquals(status)
            }
            dueDateAdapter.setData(data)
            dueDateAdapter.onClickItem = (object : DueDateAdapter.OnClickItem {
                override fun onClickItem(entity: DueDateEntity, position: Int) {
                    status = entity.dueDate
                    this@StatusFragment.position = position
                    // Hands the caller both the text and the row index of the tapped entry.
                    callBackStatus.callBackStatus(status, this@StatusFragment.position)
                    fragmentManager?.popBackStack()
                }
            })
            rcvData.adapter = dueDateAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @OnClick(R.id.imgBack)
    fun onClickBack(view: View) {
        MISACommon.disableView(view)
        try {
            // Tells the caller the screen was left without a choice, then closes it.
            callBackStatus.cancelFilterStatus()
            fragmentManager?.popBackStack()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun getPresenter(): StatusPresenter {
        return StatusPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_recyclerview
    }

    companion object {
        /**
         * Use this rather than the constructor, because it sets the lateinit fields that initView
         * and the click handler read.
         */
        fun newInstance(
            status: String,
            isStatusActive: Boolean,
            callBackStatus: CallBackStatus
        ): StatusFragment {
            val statusFragment = StatusFragment()
            statusFragment.status = status
            statusFragment.callBackStatus = callBackStatus
            statusFragment.isStatusActive = isStatusActive
            return statusFragment
        }
    }

    interface CallBackStatus {
        fun callBackStatus(status: String, position: Int)
        /**
         * Has an empty default body, so implementers only override it when a cancel matters to
         * them.
         */
        fun cancelFilterStatus() {

        }
    }
}

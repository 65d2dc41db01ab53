/*
 * Shows a single-choice list of due-date filter options, marks the one equal to the current
 * dueDate, and reports the choice to the caller before popping itself off the back stack.
 * Instances must come from newInstance so that dueDate and callBackDueDate, both lateinit, are set
 * before initView reads them. The presenter supplies the options. DueDateAdapter renders them and
 * forwards taps to the listener set here.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate

import android.view.View

import butterknife.OnClick

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.item_recyclerview.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.DueDateEntity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.adapter.DueDateAdapter

class DueDateFragment : BaseFragment<DueDatePresenter>() {
    var title: String? = null
    lateinit var dueDate: String
    lateinit var callBackDueDate: CallBackDueDate

    companion object {
        /**
         * Use this instead of the constructor, because initView and both click paths read dueDate
         * and callBackDueDate, which throw if unset.
         */
        fun newInstance(
            title: String?,
            dueDate: String,
            callBackDueDate: CallBackDueDate
        ): DueDateFragment {
            var fragment = DueDateFragment()
            fragment.title = title
            fragment.dueDate = dueDate
            fragment.callBackDueDate = callBackDueDate
            return fragment
        }
    }

    @OnClick(R.id.rlBack)
    fun OnClickBack(view: View) {
        try {
            MISACommon.disableView(view)
            // Tells the caller the filter was abandoned before leaving; callers that do not
            // override it get the interface's empty default.
            callBackDueDate.cancelFilterDueDate()
            fragmentManager?.popBackStack()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    interface CallBackDueDate {
        fun callBackDueDate(dueDate: String)
        fun cancelFilterDueDate(){}
    }

    override fun initView(view: View) {
        try {
            // A null title leaves whatever text the layout already shows.
            title?.let { requireView().tvTitleFilter.setText(it) }
            requireView().rcvData.layoutManager = LinearLayoutManager(context)
            requireView().rcvData.setHasFixedSize(true)
            var adapter = DueDateAdapter(context!!)
            // These two flags make the adapter label each row through EDueDate rather than a
            // status enum.
            adapter.isStatusActive = false
            adapter.isDueDateAdapter = true
            val listDate = mPresenter.getListDate()
            for (item in listDate) {
                // Exact string match against enum names: dueDate "TODAY" selects only the first
                // row, and a value matching no option leaves every row unselected.
                item.isSelect = item.dueDate.contentEquals(dueDate)
            }
            adapter.setData(listDate)

            adapter.onClickItem = object : DueDateAdapter.OnClickItem {
                override fun onClickItem(entity: DueDateEntity, position: Int) {
                    try {
                        // The adapter has already toggled the row before this runs, so tapping the
                        // row that was selected arrives with EDueDate.NONE's name, and that is
                        // what gets reported.
                        dueDate = entity.dueDate
                        callBackDueDate.callBackDueDate(dueDate)
                        // Closes the picker right after reporting, so each visit yields one
                        // choice.
                        fragmentManager?.popBackStack()
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            }

            requireView().rcvData.adapter = adapter
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {

    }

    override fun getPresenter(): DueDatePresenter {
        return DueDatePresenter()
    }

    override fun getLayoutId(): Int {
        // The shared layout must contain tvTitleFilter and rcvData, which initView looks up.
        return R.layout.item_recyclerview
    }


}

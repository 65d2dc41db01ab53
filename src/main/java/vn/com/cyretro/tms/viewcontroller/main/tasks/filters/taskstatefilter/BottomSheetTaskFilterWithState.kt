/*
 * Shows a bottom sheet listing every EnumTaskFilterByState entry, sends the tapped entry's state
 * key to a callback and then dismisses. initView runs in a fixed order. The list is filled before
 * the adapter wraps it, and the cached state is read only after the adapter exists, so the saved
 * choice can mark its row. The cached integer defaults to 1 and is shifted down by one to give the
 * row index to highlight. Each step catches its own exceptions and passes them to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters.taskstatefilter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumTaskFilterByState
import vn.com.cyretro.tms.entity.tasks.TaskStateFilterObject
import vn.com.cyretro.tms.utils.AppPreferences

class BottomSheetTaskFilterWithState : BaseBottomSheetDialogFragment() {

    companion object {
        fun newInstance(consumer: (Int?) -> Unit) =
            BottomSheetTaskFilterWithState().apply {
                this.mConsumer = consumer
            }

        /**
         * Preferences key read for the last chosen task state. This class only reads it.
         */
        const val CACHE_FILTER_BY_TASK_STATE = "CACHE_FILTER_BY_TASK_STATE"
    }

    private var mAdapter: TaskFilterByStateAdapter? = null
    private var mConsumer: ((Int?) -> Unit)? = null
    private var mListFilterState = arrayListOf<TaskStateFilterObject>()
    /**
     * Defaults to 1, which becomes row 0 once getCacheTaskFilter subtracts one.
     */
    private var mTaskState: Int = 1

    //region lấy cache

    private fun getCacheTaskFilter() {
        try {
            mTaskState =
                AppPreferences.getInt(CACHE_FILTER_BY_TASK_STATE, 1)
            // Example: a cached value of 3 highlights row index 2, the third entry in enum
            // declaration order.
            mAdapter?.mIsSelected = mTaskState-1
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    //region initData
    private fun initData() {
        try {
            for (i in EnumTaskFilterByState.values()) {
                // Rows follow the enum declaration order. Labels are resolved from string
                // resources here, so this needs an attached context.
                mListFilterState.add(TaskStateFilterObject(getString(i.stateName), i.stateKey))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    //endregion

    //region initEvents
    private fun initEvents() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivTaskStateClose).setOnClickListener {
                MISACommon.disableView(it)
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    //endregion

    //region initRecycleView
    private fun initRecycleView() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvTaskStateData).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The tapped row's key goes to the caller, and then the sheet closes. If no consumer
            // was set, the sheet still closes.
            mAdapter = TaskFilterByStateAdapter(getMActivity(), mListFilterState) {
                mConsumer?.invoke(it)
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RecyclerView>(R.id.rcvTaskStateData).adapter = mAdapter
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    //endregion
    override fun initView(rootView: View) {
        try {
            initData()
            initRecycleView()
            // This must follow initRecycleView. Before that, mAdapter is null and the safe calls
            // would skip setting the highlight.
            getCacheTaskFilter()
            initEvents()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_task_filter_with_state
    }

}

/*
 * Shows the child tasks of one task as a checkable, searchable list and collects the IDs chosen
 * for cloning. A factory stores the task ID, the preselected IDs and the select-all flag. initView
 * then asks the presenter for all child levels, and the view callback fills mItems and sets the
 * starting selection. Row taps toggle a task together with all its descendants in
 * mListChildTaskClone. The arrow opens a nested child screen whose result replaces that list. On
 * back, the final ID list goes to the consumer as a JSON array string.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_select_task_parent.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask.SelectChildSubTaskFragment

class SelectSubTaskFragment : BaseFragment<ISelectSubTaskFragment.ISelectSubTaskFragmentPresenter>(),
    ISelectSubTaskFragment.ISelectSubTaskFragmentView {

    /**
     * Receives the selection as JSON when the user leaves through ivBack.
     */
    private var mConsumer: ((String) -> Unit)? = null
    private var mSelectSubTaskBindHolder: SelectSubTaskBindHolder? = null
    private var mTaskID: Int? = null
    private var mAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Shared with the adapter as its unfiltered item list, so filling it in place and notifying is
     * enough to refresh the rows.
     */
    private var mItems = ArrayList<ChildTaskCloneEntity>()
    private var mItemsDefault = ArrayList<ChildTaskCloneEntity>()
    private var isSelectAllChild: Boolean? = false
    /**
     * Selected task IDs, including descendants added by a row tap. A remove takes out only the
     * first match, so repeated adds can leave copies behind.
     */
    private var mListChildTaskClone = arrayListOf<Int?>()
    /**
     * Preselected IDs from the caller. When this is non-empty, it overrides isSelectAllChild in
     * getChildTaskAllLevelSuccess.
     */
    private var mListChildTaskCloneDefault = arrayListOf<Int>()
    /**
     * Passed to the child screen as a copy, so that screen cannot change this list.
     */
    var mListParentTaskId = arrayListOf<Int?>()

    /** Báo danh sách công việc con được chọn và có chọn tất cả hay không */
    interface SubTaskSelectionCallback {
        fun onSubTaskSelected(listSubTaskIDSelect: ArrayList<Int>, isSelectAll: Boolean)
    }

    companion object {
        fun newInstance(
            taskID: Int?,
            listChildSubTaskID: ArrayList<Int>,
            isSelectAllChild: Boolean,
            callback: SubTaskSelectionCallback
        ): SelectSubTaskFragment {
            var fragment: SelectSubTaskFragment? = null
            // The lambda reads fragment only when the consumer runs, which is after the assignment
            // below, so it sees the built fragment. It ignores the JSON string and reports the
            // live ID list, minus nulls. Select-all is true only when the list is non-empty and
            // every row is checked.
            fragment = newInstance(taskID, listChildSubTaskID, isSelectAllChild) { _ ->
                fragment?.let { f ->
                    callback.onSubTaskSelected(
                        ArrayList(f.mListChildTaskClone.filterNotNull()),
                        f.mItems.isNotEmpty() && f.mItems.all { it.isSelect }
                    )
                }
            }
            return fragment
        }

        fun newInstance(
            taskID: Int?,
            listChildSubTaskID: ArrayList<Int>,
            isSelectAllChild: Boolean,
            consumer: (String) -> Unit,
        ): SelectSubTaskFragment {
            // State is written straight into fields, not into fragment arguments.
            val fragment = SelectSubTaskFragment()
            fragment.mTaskID = taskID
            fragment.mListChildTaskCloneDefault = listChildSubTaskID
            fragment.isSelectAllChild = isSelectAllChild
            fragment.mConsumer = consumer
            return fragment
        }
    }

    private fun getData() {
        try {

            // The rows arrive later in getChildTaskAllLevelSuccess, which resets both the rows and
            // the selection.
            mPresenter.getChildTaskAllLevel(mTaskID)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initEvents() {
        try {

            ivBack.setOnClickListener {
                // Pop the child task screens stacked above this one before leaving
                if (this.fragmentManager?.backStackEntryCount == 0 || (this.fragmentManager?.backStackEntryCount ?: 0) <= 0) {

                } else {
                    // This pops every entry but the bottom one. With 3 entries, i runs over 2..3
                    // and pops twice; with 1 entry the range is empty.
                    for (i in 2..(this.fragmentManager?.backStackEntryCount ?: 0)) {
                        fragmentManager?.popBackStack()
                    }
                }
                mActivity.onBackPressed()
                // This sends the whole selection as a JSON array, for example [10,11,12].
                mConsumer?.invoke(Gson().toJsonTree(mListChildTaskClone).toString())
            }
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Each change posts its own update after 500 ms. Posts are not cancelled, so
                    // the last one to run sets the list. Clearing the text restores every row from
                    // mItems.
                    if (s.isNullOrEmpty()) {
                        val handler = Handler()
                        handler.postDelayed({
                            mAdapter.items = mItems
                            mAdapter.notifyDataSetChanged()
                        }, 500)
                    } else {
                        val handler = Handler()
                        handler.postDelayed({
                            // This is a case-insensitive substring match on taskName. For example,
                            // "abc" keeps "Task ABC". mItems itself is never narrowed.
                            mAdapter.items =
                                mItems.filter { it.taskName?.toLowerCase()!!.contains(s.toString().toLowerCase()) }
                            mAdapter.notifyDataSetChanged()
                        }, 500)
                    }
                }

            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initRecycleView() {
        try {
            val layoutManager = LinearLayoutManager(context)
            rcvData.layoutManager = layoutManager
            rcvData.setHasFixedSize(true)

            mSelectSubTaskBindHolder =
                SelectSubTaskBindHolder({

                    // The tap flips the flag first. The index is looked up in the adapter's
                    // current items, which may be the filtered list.
                    it.isSelect = !it.isSelect
                    mAdapter.notifyItemChanged(mAdapter.items.indexOf(it))
                    // The descendant IDs arrive in a callback. Unchecking task 10 with descendants
                    // [11,12] removes 10, 11 and 12, and checking adds them back.
                    mPresenter.getChildTaskAllLevelByTaskID(it.taskID) { listTaskAllLevel ->
                        if (it.isSelect == false) {
                            mListChildTaskClone.remove(it.taskID)
                            mListChildTaskClone.removeAll(listTaskAllLevel)
                        } else {
                            mListChildTaskClone.add(it.taskID)
                            mListChildTaskClone.addAll(listTaskAllLevel)
                        }
                    }

                }, {
                    // The child screen gets the live selection list and returns its own version as
                    // JSON. The search bar is hidden while that screen is on top.
                    addFragment(
                        SelectChildSubTaskFragment.newInstance(
                            it,
                            mListChildTaskClone,
                            ArrayList(mListParentTaskId)
                        ) { taskCloneID, objectData ->
                            run {
                                // The returned list replaces the whole selection. A null JSON
                                // string leaves the selection empty.
                                mListChildTaskClone.clear()
                                val listID = objectData?.let { json ->
                                    MISACommon.convertJsonToList<Int>(
                                        json,
                                        object : TypeToken<ArrayList<Int>>() {}.type
                                    )
                                }
                                mListChildTaskClone.addAll(listID ?: arrayListOf())
                                // A positive taskCloneID means something was chosen below this
                                // row. The row is then checked and its own ID is added once if it
                                // is missing.
                                if (taskCloneID != null && taskCloneID > 0) {
                                    it.isSelect = true

                                    mAdapter.notifyDataSetChanged()
                                    val item =
                                        mListChildTaskClone?.firstOrNull { idTask -> idTask == it?.taskID }
                                    if (item == null) {
                                        mListChildTaskClone.add(it.taskID)
                                    }
                                }
                                lnSearch.visibility = View.VISIBLE

                            }
                        }
                    )

                    lnSearch.visibility = View.GONE
                })
            // This is the only item type registered, so mItems may contain only
            // ChildTaskCloneEntity.
            mAdapter.register(ChildTaskCloneEntity::class.java, mSelectSubTaskBindHolder!!)
            mAdapter.items = mItems
            rcvData.adapter = mAdapter
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    fun addFragment(f: Fragment) {
        // Each child screen is added, not swapped in, and is recorded on the back stack. ivBack
        // then pops these entries before leaving.
        fragmentManager?.beginTransaction()
            ?.add(vn.com.cyretro.ml.tms.R.id.frmContainerChildTask, f)
            ?.addToBackStack(SelectSubTaskFragment::class.java.simpleName)?.commit()

    }

    /**
     * listData fills the rows, and listID holds every task ID at all levels, which is used for
     * select-all.
     */
    override fun getChildTaskAllLevelSuccess(
        listData: ArrayList<ChildTaskCloneEntity>?,
        listID: ArrayList<Int>
    ) {
        try {
            mItems.clear()
            mListChildTaskClone.clear()
            // When the caller gave preselected IDs, they become the selection. Otherwise
            // select-all picks every ID in listID, and without select-all the selection starts
            // empty.
            if (mListChildTaskCloneDefault.isNullOrEmpty() == true) {
                if (isSelectAllChild == true) {
                    mListChildTaskClone.addAll(listID)
                }

            } else {
                mListChildTaskClone.addAll(mListChildTaskCloneDefault)
            }

            listData?.let { mItems.addAll(it); mItemsDefault.addAll(it); }

            if (isSelectAllChild == true) {
                if (mListChildTaskCloneDefault.isNullOrEmpty() == true) {
                    mItems?.forEach {
                        it.isSelect = true
                    }

                }
            }
            // With defaults, only rows whose taskID appears in them stay checked. For example,
            // defaults [3,8] with rows 3 and 5 check only row 3, yet the selection keeps both 3
            // and 8.
            if (mListChildTaskCloneDefault.isNullOrEmpty() == false) {
                mItems?.forEach {
                    it.isSelect = false
                }
                mItems?.forEach {
                    mListChildTaskCloneDefault?.forEach { idDauVao ->
                        if (it.taskID == idDauVao) {
                            it.isSelect = true
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {

            MISACommon.handleException(ex)
        }
    }

    override fun initView(view: View) {
        try {
            tvSelectSubTaskCopy.text =
                getString(R.string.select_sub_task)
            clProject.visibility = View.GONE

            // The data request runs before the adapter is set up. Both share mItems, so rows
            // delivered at either point appear once notifyDataSetChanged runs.
            getData()
            initRecycleView()
            initEvents()

        } catch (ex: Exception) {

            MISACommon.handleException(ex)
        }
    }

    override fun getPresenter(): ISelectSubTaskFragment.ISelectSubTaskFragmentPresenter {
        // Each call creates a fresh presenter with its own disposable container.
        return SelectSubTaskPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_task_parent
    }
}

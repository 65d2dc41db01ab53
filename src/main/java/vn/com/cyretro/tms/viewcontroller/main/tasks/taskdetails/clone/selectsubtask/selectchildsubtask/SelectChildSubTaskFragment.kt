/*
 * Lets the user pick child tasks to clone, one level of the task tree at a time, collecting the
 * chosen task IDs in a list of nullable Ints. Each deeper level is a new instance of this fragment
 * that shares the same list object and reports back through a callback with a selected-row count
 * and the list as JSON. initView records this level's task as a parent, asks the presenter for the
 * children, wires the list, then the events. The presenter answers through
 * getChildTaskAllLevelSuccess, which ticks rows whose IDs are already in the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.SelectSubTaskBindHolder

class SelectChildSubTaskFragment :
    BaseFragment<ISelectChildSubTask.ISelectChildSubTaskPresenter>(),
    ISelectChildSubTask.ISelectChildSubTaskView {
    private var mHolder: SelectSubTaskBindHolder? = null
    internal var mTaskDetailEntity: ChildTaskCloneEntity? = null
    internal var mAdapter = MultiTypeAdapter()
    private var mItems = ArrayList<ChildTaskCloneEntity>()
    /**
     * IDs chosen for cloning; newInstance stores the caller's list object, so every nested level
     * edits the same list.
     */
    internal var mListChildTaskClone = ArrayList<Int?>()
    /**
     * IDs of this level's task and its ancestors; each nested level gets a copy, so IDs added
     * below never reach the parent's list.
     */
    var mListParentTaskId = ArrayList<Int?>()
    /**
     * Callback to the level above, taking the number of selected rows here and the clone list as
     * JSON.
     */
    private var mConsumer: ((Int?, String?) -> Unit)? = null

    companion object {
        /**
         * Fields are assigned directly on the new fragment, so the lists passed in are shared with
         * the caller rather than copied.
         */
        fun newInstance(
            taskDetailEntity: ChildTaskCloneEntity,
            listTaskClone: ArrayList<Int?>,
            listParentTaskId: ArrayList<Int?>,
            consumer: (Int?, String?) -> Unit
        ): SelectChildSubTaskFragment {
            val f = SelectChildSubTaskFragment()
            f.mConsumer = consumer
            f.mTaskDetailEntity = taskDetailEntity
            f.mListChildTaskClone = listTaskClone
            f.mListParentTaskId = listParentTaskId
            return f
        }
    }

    /**
     * The children arrive later through getChildTaskAllLevelSuccess, not as a return value.
     */
    private fun getData() {
        try {
            mPresenter.getChildTaskAllLevel(mTaskDetailEntity?.taskID)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initEvents() {
        try {
            // The callback runs before popBackStack, so the parent rebuilds its state from this
            // level's final list before this level is removed.
            requireView().findViewById<RelativeLayout>(R.id.rlParentName).onClick {
                mConsumer?.invoke(
                    onTotalChildTaskSelected(),
                    Gson().toJsonTree(mListChildTaskClone).toString()
                )
                fragmentManager?.popBackStack()
            }
            requireView().findViewById<AppCompatEditText>(R.id.etSearch).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // An empty query restores the full list after 500 ms; each keystroke posts its
                    // own delayed task, and none is cancelled, so the updates run in typing order.
                    if (s == null || s.isEmpty()) {
                        Handler().postDelayed({
                            mAdapter.items = mItems
                            mAdapter.notifyDataSetChanged()
                        }, 500L)
                    } else {
                        // The filter is a case-insensitive substring match in the default locale,
                        // so "Design" matches the query "SIG".
                        Handler().postDelayed({
                            val list = ArrayList<ChildTaskCloneEntity>()
                            mItems.forEach {
                                if (it.taskName?.lowercase(Locale.getDefault())!!
                                        .contains(s.toString().lowercase(Locale.getDefault()))
                                ) {
                                    list.add(it)
                                }
                            }
                            mAdapter.items = list
                            mAdapter.notifyDataSetChanged()
                        }, 500L)
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecycleView() {
        try {
            // The first lambda toggles a row. The row is flipped and redrawn at once, then the
            // presenter supplies the IDs of all its descendants, and the task and its descendants
            // are added or removed together. For example, turning on task 5 with descendants [6,
            // 7] adds 5, 6 and 7. add does not skip duplicates, remove drops one occurrence, and
            // removeAll drops every occurrence.
            mHolder = SelectSubTaskBindHolder({
                it.isSelect = !it.isSelect
                mAdapter.notifyItemChanged(mAdapter.items.indexOf(it))
                mPresenter.getChildTaskAllLevelByTaskID(it.taskID) { listTaskAllLevel ->
                    if (!it.isSelect) {
                        mListChildTaskClone.remove(it.taskID)
                        mListChildTaskClone.removeAll(listTaskAllLevel)
                    } else {
                        mListChildTaskClone.add(it.taskID)
                        mListChildTaskClone.addAll(listTaskAllLevel)
                    }
                    // Parent task IDs stay in the clone list only while some child here is selected
                    if (mTaskDetailEntity?.isSelect == false) {
                        @Suppress("UNCHECKED_CAST")
                        if ((mAdapter.items as ArrayList<ChildTaskCloneEntity>).firstOrNull { item -> item.isSelect } != null) {
                            for (i in mListParentTaskId) {
                                if (!mListChildTaskClone.contains(i)) {
                                    mListChildTaskClone.add(i)
                                }
                            }
                        } else {
                            for (i in mListParentTaskId) {
                                if (mListChildTaskClone.contains(i)) {
                                    mListChildTaskClone.remove(i)
                                }
                            }

                        }
                    }
                }
            }) {
                // The second lambda opens the row's own children as a nested level, and the search
                // bar is hidden until that level reports back.
                this.addFragment(
                    newInstance(
                        it,
                        mListChildTaskClone,
                        ArrayList(mListParentTaskId)
                    ) { total, jsonString ->
                        mListChildTaskClone.clear()
                        // The nested level serialised the shared list before this clear, so the
                        // list is refilled with the same IDs; null JSON gives an empty list.
                        mListChildTaskClone.addAll(
                            jsonString?.let { json ->
                                MISACommon.convertJsonToList(
                                    json,
                                    object : TypeToken<ArrayList<Int?>>() {}.type
                                )
                            } ?: arrayListOf()
                        )
                        // If any row below was selected, this row is marked too, and its ID is
                        // added only when it is missing.
                        if (total != null && total > 0) {
                            it.isSelect = true
                            mAdapter.notifyDataSetChanged()
                            if (mListChildTaskClone.firstOrNull { i -> i == it.taskID } == null) {
                                mListChildTaskClone.add(it.taskID)
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.lnSearch).visibility = View.VISIBLE
                    })
                requireView().findViewById<LinearLayout>(R.id.lnSearch).visibility = View.GONE
            }
            val layoutManager = LinearLayoutManager(this.context)
            requireView().findViewById<RecyclerView>(R.id.rcvData).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rcvData).setHasFixedSize(true)
            mHolder?.let { mAdapter.register(ChildTaskCloneEntity::class.java, it) }
            mAdapter.items = mItems
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = mAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The count comes from mItems, so rows hidden by the search filter still count.
     */
    private fun onTotalChildTaskSelected(): Int {
        return try {
            return mItems.filter { it.isSelect }.size
        } catch (e: Exception) {
            MISACommon.handleException(e)
            0
        }
    }

    /**
     * add, not replace, keeps this level's view under the new one, and the back stack entry lets
     * popBackStack return here.
     */
    fun addFragment(f: Fragment) {
        val transaction = fragmentManager?.beginTransaction()
        transaction?.add(vn.com.cyretro.ml.tms.R.id.frmContainerChildTask, f)?.addToBackStack(this::class.java.simpleName)
            ?.commit()
    }

    override fun getChildTaskAllLevelSuccess(listData: ArrayList<ChildTaskCloneEntity>?) {
        return try {
            mItems.clear()
            if (listData != null) {
                mItems.addAll(listData)
            }
            // When this level's task is itself selected, all flags are cleared first, so only the
            // IDs in the clone list decide what is ticked.
            if (mTaskDetailEntity != null && mTaskDetailEntity!!.isSelect) {
                mItems.forEach { it.isSelect = false }
            }
            // For example, with the clone list [3, 9] and children 3 and 4, only task 3 ends up
            // selected.
            mItems.forEach { item ->
                mListChildTaskClone.forEach {
                    if (item.taskID == it) {
                        item.isSelect = true
                    }
                }
            }
            // mAdapter.items is the same mItems object, so a full refresh shows the new rows.
            mAdapter.notifyDataSetChanged()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            // The ID is added only when absent, so reopening a level does not duplicate it.
            if (!mListParentTaskId.contains(mTaskDetailEntity?.taskID)) {
                mListParentTaskId.add(mTaskDetailEntity?.taskID)
            }
            requireView().findViewById<TextView>(R.id.tvParentName).text =
                mTaskDetailEntity?.taskName
            // getData runs before the adapter is wired; this is fine because the result only fills
            // mItems, which the adapter shows once it is set up.
            getData()
            initRecycleView()
            initEvents()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): ISelectChildSubTask.ISelectChildSubTaskPresenter {
        // Each fragment instance gets its own presenter and its own disposable container.
        return SelectChildSubTaskPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_task_clone
    }

}

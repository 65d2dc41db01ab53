/*
 * Shows the tasks whose deadline is near in a vertical list, with the deadline date in a header
 * and a back button that closes the host activity. A caller builds the arguments with newBundle,
 * which stores the task list as a Gson JSON string and the deadline as a raw string. initView then
 * reads them back in getDataBundle and hands the parsed list to the adapter in initRecycleView.
 * Tapping a row passes its task id to TaskBusiness.navigateToTaskDetail. The three setup methods
 * catch their exceptions and pass them to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.taskdealine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_show_all_task_remind_deadline.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.notification.TaskEntity
import vn.com.cyretro.tms.entity.overview.tabreport.SettingReportEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.notifications.adapters.ShowAllTaskRemindAdapter

/**
 * Hiển thị tất cả nhiệm vụ sắp hết hạn
 */
class ShowAllTaskFragment : BaseFragment<ShowAllTaskPresenter>(), IShowAllTask.IShowAllTaskView {

    private var adapter: ShowAllTaskRemindAdapter? = null
    /**
     * Stays null until getDataBundle parses the arguments, and the adapter gets whatever value it
     * holds when initRecycleView runs.
     */
    private var mListTaskRemind: ArrayList<TaskEntity>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_show_all_task_remind_deadline
    }

    override fun getPresenter(): ShowAllTaskPresenter {
        // A new CompositeDisposable is created on every call, so each presenter gets its own
        // disposable container.
        return ShowAllTaskPresenter(this,CompositeDisposable())
    }


    /**
     * Lấy danh sách task và ngày hết hạn từ arguments
     */
    @SuppressLint("SetTextI18n")
    private fun getDataBundle() {
        try {
            arguments?.let {
                // A missing list argument falls back to an empty string, which is still handed to
                // the JSON converter.
                val taskRemindString = it.getString(EXTRA_LIST_TASK_REMIND) ?: ""
                // TypeToken keeps the generic element type at runtime, so Gson can rebuild an
                // ArrayList<TaskEntity> and not a list of maps.
                val type = object : TypeToken<ArrayList<TaskEntity>>() {
                }.type
                mListTaskRemind = MISACommon.convertJsonToList<TaskEntity>(taskRemindString, type)

                val timeDeadline = it.getString(EXTRA_TIME_DEADLINE)
                // The header is the localized day label, a space, then the deadline sent to
                // DateTimeUtil.convertDateTime with the dd/MM/yyyy pattern; a null deadline is
                // sent as an empty string.
                tvTimeTaskRemind.text =
                    "" + (getString(R.string.day) + " " + DateTimeUtil.convertDateTime(timeDeadline ?: "", "dd/MM/yyyy"))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * initview Recycleview hiển thị ds task remind
     */
    private fun initRecycleView() {
        try {
            //Create linear layout manager
            val linearLayoutManager: LinearLayoutManager =
                LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)
            rcvListTaskRemindDeadline.layoutManager = linearLayoutManager
            //Create adapter
            adapter =
                ShowAllTaskRemindAdapter(getMActivity()) {id:Int? ->
                    TaskBusiness.navigateToTaskDetail(
                        getMActivity(),
                        id
                    ) {
                        // kết quả không cần xử lý
                    }
                }
            rcvListTaskRemindDeadline.setAdapter(adapter)
            // Receives the list parsed in getDataBundle, so that method has to run before this
            // one.
            adapter?.setNewData(mListTaskRemind)
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            // Order matters here: getDataBundle fills mListTaskRemind before initRecycleView gives
            // it to the adapter, and in the reverse order the adapter would get null.
            getDataBundle()
            initRecycleView()
            ivBackTaskRemind.setOnClickListener {
                MISACommon.disableView(it)
                getMActivity().finish()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    //----------------------------------Factory------------------------------------------------------------
    companion object{
        /**
         * These keys are shared by newBundle and getDataBundle, so both sides must use the same
         * constants.
         */
        private const val EXTRA_LIST_TASK_REMIND = "EXTRA_LIST_TASK_REMIND"
        private const val EXTRA_TIME_DEADLINE = "EXTRA_TIME_DEADLINE"

        /**
         * Lấy danh sách nhiệm vụ và ngày hết hạn sắp tới truyền bundle trả về bundle
         */
        fun newBundle(
            listTaskRemind: ArrayList<TaskEntity>?,
            timeDeadline: String?
        ): Bundle {
            // Both values go in as strings, and the task list is serialized to JSON so it travels
            // as a single string argument.
            val bundle = Bundle()
            bundle.putString(EXTRA_LIST_TASK_REMIND, Gson().toJson(
                listTaskRemind,
                object : TypeToken<ArrayList<SettingReportEntity>?>() {}.type))
            bundle.putString(EXTRA_TIME_DEADLINE, timeDeadline)
            return bundle
        }
    }

}

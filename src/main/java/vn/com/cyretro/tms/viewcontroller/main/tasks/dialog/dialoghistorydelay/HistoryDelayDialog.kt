/*
 * Shows a dialog listing a task's delay history fetched from the server. newInstance stores the
 * task on the fragment, and initView wires the close button, binds the list to a MultiTypeAdapter,
 * then calls getData. getData runs the request on the io scheduler and delivers results on the
 * main thread, replacing the list and toggling the no-data layout. The subscription is kept in
 * historyDisposable so onDestroyView can cancel it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.dialoghistorydelay

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDelayHistoryEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.setupViewRecycler
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.adapter.ReasonHistoryViewHolder

class HistoryDelayDialog:BaseDialogFragment() {
    var taskDetail: TaskDetailEntity? = null
    var adapter: MultiTypeAdapter= MultiTypeAdapter()
    /**
     * getData replaces this reference rather than filling it, so adapter.items must be reassigned
     * after each load.
     */
    var taskDelayHistoryList: ArrayList<TaskDelayHistoryEntity> = arrayListOf()
    /**
     * Held only so onDestroyView can cancel a request still in flight.
     */
    private var historyDisposable: Disposable? = null
//region override base fun
    override fun getLayoutWidth(): Int {
        // Dialog width is the screen width minus a 50sdp margin.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick {
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RecyclerView>(R.id.rcvHistory).setupViewRecycler(context)
            // Registering the binder before setting items lets the adapter map each
            // TaskDelayHistoryEntity to ReasonHistoryViewHolder.
            adapter.register(ReasonHistoryViewHolder())
            adapter.items = taskDelayHistoryList
            requireView().findViewById<RecyclerView>(R.id.rcvHistory).adapter = adapter
            getData()
        }catch (e : Exception){
            MISACommon.handleException(e)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_history_delay_time_layout
    }

    override fun onDestroyView() {
        // Disposing before super stops late callbacks from calling requireView on a destroyed
        // view.
        historyDisposable?.dispose()
        historyDisposable = null
        super.onDestroyView()
    }
//endregion

//region fun
    private fun getData() {
        try {
            TaskAPIClient.newInstance()
                .getTaskDelayHistory(taskDetail?.taskID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<ArrayList<ArrayList<TaskDelayHistoryEntity>>>> {
                    override fun onSubscribe(d: Disposable) {
                        // Stored so the request can be disposed with the view.
                        historyDisposable = d
                    }
                    override fun onError(e: Throwable) {
                        // Any request failure shows the empty-state layout and leaves earlier
                        // items as they are.
                        requireView().findViewById<RelativeLayout>(R.id.rlNoData).visible()
                    }

                    override fun onComplete() {}
                    override fun onNext(t: BaseAppResponse<ArrayList<ArrayList<TaskDelayHistoryEntity>>>) {
                        if (t.success) {
                            // The response nests lists and only the first inner list is shown; for
                            // example, data [[a,b],[c]] shows a and b, while null data or an empty
                            // outer list gives an empty list.
                            taskDelayHistoryList = t.data?.firstOrNull() ?: arrayListOf()
                            adapter.items = taskDelayHistoryList
                            // A full refresh is used because the whole list was replaced.
                            adapter.notifyDataSetChanged()
                            if(taskDelayHistoryList.isEmpty())
                                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visible()
                            else
                                requireView().findViewById<RelativeLayout>(R.id.rlNoData).gone()

                        } else {
                            // An unsuccessful response shows the empty state without clearing
                            // previously shown items.
                            requireView().findViewById<RelativeLayout>(R.id.rlNoData).visible()
                        }
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
//endregion

//region companion object
    companion object {
        /**
         * taskDetail may be null, in which case getData passes a null task id to the request.
         */
        fun newInstance(taskDetail: TaskDetailEntity? = null): HistoryDelayDialog {
            return HistoryDelayDialog().also {
                it.taskDetail = taskDetail
            }
        }
    }
//endregion
}

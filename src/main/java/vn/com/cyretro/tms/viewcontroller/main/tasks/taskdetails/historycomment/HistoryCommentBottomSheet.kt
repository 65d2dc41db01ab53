/*
 * Bottom sheet listing the edit history of one task comment, fetched page by page through
 * HistoryCommentPresenter. newInstance stores the log entry and the task detail as plain
 * properties. onViewCreated binds the views, shows the entry itself as the first row and requests
 * page 0. Each tap on tvViewMore shows the loadMore spinner and asks for the next page.
 * onSuccessHistoryComment inserts the returned rows above the rows already listed, advances
 * pageIndex and hides tvViewMore when no more pages are reported. pageIndex is the only paging
 * state.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.DataCommentHistory
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.adapter.HistoryCommentAdapter

class HistoryCommentBottomSheet : BottomSheetDialogFragment(), IHistoryCommentContact.IHistoryCommentView {
    lateinit var ivCancel: AppCompatImageView

    lateinit var loadMore: ProgressBar
    lateinit var rcvData: RecyclerView
    var taskDetail: TaskDetailEntity? = null

    lateinit var tvViewMore: TextView
    private var entity: TaskActivityLogEntity? = null
    private lateinit var adapter: HistoryCommentAdapter
    /**
     * Zero-based page to request next. It is advanced only in onSuccessHistoryComment after a
     * non-empty page, so an error or an empty page leaves it unchanged.
     */
    private var pageIndex = 0

    private var presenter: HistoryCommentPresenter? = null

    private val compositeDisposable = CompositeDisposable()

    private fun getData() {
        try {
            // Without the log entry there is no TaskCommentID to query, so no request is made.
            entity ?: return
            var param = BaseParams()
                .apply {
                    // Five rows per page; requests go out with PageIndex 0, then 1, 2 and so on,
                    // each for the same TaskCommentID.
                    this.PageSize = 5
                    this.PageIndex = pageIndex
                    this.TaskCommentID=entity?.taskCommentID

                }
            presenter?.getTaskCommentHistoryPaging(param)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(data: TaskActivityLogEntity,taskDetail: TaskDetailEntity): HistoryCommentBottomSheet {
            return HistoryCommentBottomSheet().apply {
                // These are set as properties, not arguments, so they exist only on the instance
                // built here.
                this.entity = data
                this.taskDetail=taskDetail
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.bottom_sheet_history_comment, container, false)
    }

    override fun onError(error: String?) {
        try {
            // Only the spinner is cleared. tvViewMore keeps its state, so the same pageIndex is
            // requested again on the next tap.
            loadMore.visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessHistoryComment(dataComment: DataCommentHistory?) {
        try {
            loadMore.visibility = View.GONE
            // A missing or empty page ends paging: the button hides and pageIndex stays put.
            if (dataComment?.pageData.isNullOrEmpty()) {
                tvViewMore.visibility = View.GONE
            } else {
                pageIndex++
                if (dataComment?.isViewMore.isNullOrEmpty()) {
                    tvViewMore.visibility = View.GONE
                } else {
                    tvViewMore.visibility = View.VISIBLE
                }
                dataComment?.pageData?.let {
                    // Index 0 puts the fetched rows above everything shown, so the entry added in
                    // onViewCreated stays at the bottom.
                    adapter.addAll(0, it)
                }
                adapter.notifyDataSetChanged()
                // Scrolls to the last row. With the entry plus one 5-row page the list holds 6
                // items, so position 5 is shown. If getData returns null, it falls back to 0.
                rcvData.scrollToPosition(adapter.getData()?.size?.minus(1) ?: 0)


            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {


            ivCancel = view.findViewById(vn.com.cyretro.ml.tms.R.id.ivCancel)
            tvViewMore = view.findViewById(vn.com.cyretro.ml.tms.R.id.tvViewMore)
            rcvData = view.findViewById(vn.com.cyretro.ml.tms.R.id.rcvData)
            loadMore = view.findViewById(R.id.loadMore)

            presenter = HistoryCommentPresenter(this, compositeDisposable)
            getData()
            ivCancel.setOnClickListener {
                // dismissAllowingStateLoss lets the sheet close even after its state has been
                // saved.
                dismissAllowingStateLoss()
            }
            tvViewMore.setOnClickListener {
                loadMore.visibility = View.VISIBLE
                getData()
            }
            rcvData.layoutManager = LinearLayoutManager(context)
            rcvData.setHasFixedSize(true)
            adapter = HistoryCommentAdapter(context!!)
            adapter.taskDetail = taskDetail
            // The list starts with only the log entry; fetched pages are later inserted above it.
            adapter.setData(arrayListOf())
            entity?.let {
                adapter.add(it)
            }
            rcvData.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Left empty: paging progress is shown only through loadMore, which the click handler and the
     * result callbacks toggle.
     */
    override fun hideDialogLoading() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showDialogLoading() {
    }

    override fun showToastError(error: String?) {
    }
}
